package app.uri

import android.view.View
import android.view.WindowInsets

/** Pads the view by the insets of [types] (WindowInsets.Type bits), so that its content clears them. */
class InsetsListener(private val types: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val bars = insets.getInsets(types)
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }
}
