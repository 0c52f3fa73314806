/*
 * Wraps ViewImageLoader.applySolidColor as a one-argument function. It passes the captured view,
 * renderer, colour override, border and animation settings along with the width given when it is
 * invoked.
 */
package app.imageloader

import android.view.View
import model.BorderSpec

class ViewSizeAction(
    private val view: View,
    private val animate: Boolean,
    private val renderer: ViewImageLoader,
    private val colorOverride: Int?,
    private val borderSpec: BorderSpec,
    private val animConfig: AnimationConfig
) : (Int) -> Unit {
    override fun invoke(width: Int) {
        ViewImageLoader.applySolidColor(
            view,
            renderer,
            colorOverride,
            borderSpec,
            animConfig,
            animate,
            width
        )
    }
}
