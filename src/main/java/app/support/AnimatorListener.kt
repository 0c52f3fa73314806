/*
 * Applies each frame of a ValueAnimator to one target, with $id choosing both the target's
 * expected type and how the frame is used. Some cases write the animated Float into fields and
 * then request a redraw. Others hand the target and the animator to a static helper. The target is
 * cast on every frame, so a target of the wrong type throws ClassCastException at the first
 * update.
 */
package app.support

import H5.a_2
import H5.x_2

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.media3.ui.DefaultTimeBar

import com.tornerel.tax.ui.CircularProgressBar

import kotlin.math.roundToInt

class AnimatorListener(
    @JvmField val target: Any?,
    @JvmField val `$id`: Int
) : ValueAnimator.AnimatorUpdateListener {

    // Functions
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (`$id`) {
            0 -> {
                val drawable = target as x_2
                // A null L counts as a_2.AUTOMATIC, so only an explicit ENABLED takes the
                // invalidate path.
                if ((drawable.L ?: a_2.AUTOMATIC) == a_2.ENABLED) {
                    drawable.invalidateSelf()
                } else {
                    drawable.o?.q(drawable.b.c())
                }
            }
            1 -> {
                val drawable = target as Drawable
                // Expects a Float animator, so a frame value of 127.6 rounds to an alpha of 128.
                drawable.alpha = (animation.animatedValue as Float).roundToInt()
            }
            2 -> com.mbridge.msdk.config.component.animation.b_2.b(target as GradientDrawable, animation)
            3 -> com.mbridge.msdk.config.component.animation.b_2.e(target as TextView, animation)
            4 -> com.mbridge.msdk.config.component.animation.b_2.d(target as ImageView, animation)
            5 -> com.mbridge.msdk.config.component.animation.b_2.c(target as View, animation)
            6 -> {
                val value = animation.animatedValue as Float
                val view = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.w_2
                view.g = value
                view.h = value
                view.invalidate()
            }
            7 -> CircularProgressBar.z(target as CircularProgressBar, animation)
            8 -> {
                val bar = target as DefaultTimeBar
                bar.F = animation.animatedValue as Float
                // The one-argument invalidate redraws only the bounds held in a, not the whole
                // view.
                bar.invalidate(bar.a)
            }
            9 -> {
                val bar = target as sb.d_2
                bar.F = animation.animatedValue as Float
                bar.invalidate(bar.a)
            }
            else -> {
                // Any $id outside 0 to 9 lands here, so the target must then be an xp.d_2.
                val bar = target as xp.d_2
                bar.F = animation.animatedValue as Float
                bar.invalidate(bar.a)
            }
        }
    }
}
