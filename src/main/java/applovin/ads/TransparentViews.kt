package applovin.ads

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

object TransparentViews {

    /**
     * Recursively gives every [View] in the hierarchy rooted at [view] a transparent
     * background. Safe to call repeatedly.
     */
    fun applyTransparentBackground(view: View) {

        // The walk is depth-first, and a ViewGroup's own background is cleared before its
        // children's.
        view.setBackgroundColor(Color.TRANSPARENT)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                applyTransparentBackground(view.getChildAt(i))
            }
        }

    }

}
