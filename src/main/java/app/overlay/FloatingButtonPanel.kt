/*
 * Builds a vertical container holding one image button, meant for a FrameLayout parent where it
 * sits at the bottom-start corner with 10 dp margins. Clicks on the button go to an
 * AdClickListener that is given this panel. A CountBadgeView is created alongside the button, and
 * enabled starts out false.
 */
package app.overlay

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ads.AdClickListener
import app.util.ResultUtils
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat

class FloatingButtonPanel(
    val clickCallback: ClickCallback,
    context: Activity
) {
    val badge: CountBadgeView
    var enabled: Boolean
    val button: AppCompatImageButton
    val layout: LinearLayout

    init {
        badge = CountBadgeView(context)
        enabled = false
        val clickListener = AdClickListener(3, this, context)

        button = AppCompatImageButton(context, null).apply {
            // Converts 35 dp to pixels, rounding by adding 0.5 before truncating; at density 2.0
            // this gives 70.5, so 70 px, and the 5 dp padding below becomes 10 px.
            val size = (35f * context.resources.displayMetrics.density + 0.5f).toInt()
            val padding = (5f * context.resources.displayMetrics.density + 0.5f).toInt()
            layoutParams = FrameLayout.LayoutParams(size, size)
            setPadding(padding, padding, padding, padding)
            setImageDrawable(ContextCompat.getDrawable(context, 2131231674))
            setBackgroundDrawable(ContextCompat.getDrawable(context, 2131231668))
            setOnClickListener(clickListener)
            // A fixed id lets other code look the button up with findViewById.
            setId(998)
            visibility = View.VISIBLE
        }

        layout = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The gravity and margins only take effect when the panel is added to a
                // FrameLayout, as these params imply.
                gravity = Gravity.BOTTOM or Gravity.START
                leftMargin = ResultUtils.dpToPx(10)
                bottomMargin = ResultUtils.dpToPx(10)
            }
            orientation = LinearLayout.VERTICAL
            addView(button)
        }
    }

    companion object ViewDefaults
}
