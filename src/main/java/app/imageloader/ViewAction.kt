/*
 * Wraps a call to ViewImageLoader.applyGradient as a no-argument function. It passes the captured
 * view, renderer, colour override, border and animation settings, a fixed true flag and the
 * gradient target.
 */
package app.imageloader

import android.view.View
import render.BorderSpec
import render.GradientSpec

class ViewAction(
    private val view: View,
    private val target: GradientSpec,
    private val renderer: ViewImageLoader,
    private val colorOverride: Int?,
    private val borderSpec: BorderSpec,
    private val animConfig: AnimationConfig
) : () -> Unit {
    override fun invoke() {
        ViewImageLoader.applyGradient(
            view,
            renderer,
            colorOverride,
            borderSpec,
            animConfig,
            true,
            target
        )
    }
}
