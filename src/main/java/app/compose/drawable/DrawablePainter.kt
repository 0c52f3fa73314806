/*
 * Adapts an Android Drawable to a Compose Painter. Alpha, color filter and layout direction are
 * pushed straight onto the drawable, and intrinsicSize is read from a state holder that the
 * callback refreshes. The RememberObserver hooks attach DrawableCallback and start any Animatable
 * when the painter enters composition, and reverse both on leaving. Each invalidation bumps
 * drawInvalidateTick, which onDraw reads, so the drawable's own animation schedules new draws.
 */
package app.compose.drawable

import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

class DrawablePainter(val drawable: Drawable) : Painter(), RememberObserver {

    /**
     * A counter whose value means nothing; only its change matters.
     */
    val drawInvalidateTick = mutableStateOf(0)

    /**
     * Held as state so anything reading intrinsicSize is refreshed when the callback updates it.
     */
    val drawableIntrinsicSize = mutableStateOf(drawable.getIntrinsicSize())

    /**
     * Lazy, so the callback is built on first remember and the same instance is reused afterwards.
     */
    val callback = lazy { DrawableCallback(this) }

    init {
        // Android reports -1 when a drawable has no intrinsic size, such as a plain color; bounds
        // are then left alone until onDraw sets them.
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    override val intrinsicSize: Size
        get() = drawableIntrinsicSize.value

    override fun onRemembered() {
        // The callback is attached before the animation starts, so the first frame's invalidation
        // already reaches the tick.
        drawable.callback = callback.value as Drawable.Callback
        // The second argument asks the drawable to restart any animation from its start.
        drawable.setVisible(true, true)
        (drawable as? Animatable)?.start()
    }

    /**
     * Abandoned means the painter never entered composition, yet it gets the same teardown.
     */
    override fun onAbandoned() = onForgotten()

    override fun onForgotten() {
        (drawable as? Animatable)?.stop()
        drawable.setVisible(false, false)
        // Clearing the callback drops the drawable's reference to this painter once it leaves
        // composition.
        drawable.callback = null
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Example: alpha 0.5 becomes 127.5, which rounds to 128. The clamp keeps values outside
        // 0..1 in range.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        // Returning true tells Painter the alpha was handled here, so no extra layer is needed.
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        drawable.layoutDirection = when(layoutDirection) {
            LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
            LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
        }
        return true
    }

    override fun DrawScope.onDraw() {
        // Reading the tick makes this draw run again after the drawable invalidates itself
        drawInvalidateTick.value
        drawContext.canvas.apply {
            try {
                // save and restore bracket the scale so it cannot leak into later drawing; finally
                // restores even if draw throws.
                save()
                when {
                    // Example: an animated image with an intrinsic size of 100x50, drawn at
                    // 200x100, is scaled by 2 on both axes. Other drawables get bounds rounded to
                    // whole pixels, so 199.6 becomes 200.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                            drawable is AnimatedImageDrawable -> {
                        // On API 28-30 animated images are scaled through the canvas instead of their bounds
                        scale(size.width / intrinsicSize.width, size.height / intrinsicSize.height)
                    }
                    else -> drawable.setBounds(0, 0, size.width.roundToInt(), size.height.roundToInt())
                }
                drawable.draw(nativeCanvas)
            } finally {
                restore()
            }
        }
    }
}
