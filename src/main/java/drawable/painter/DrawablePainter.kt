/*
 * Adapts an Android Drawable to a Compose Painter. Drawable invalidations bump a state counter
 * that onDraw reads, so Compose redraws, and the intrinsic size is kept in state and refreshed on
 * each invalidation. While remembered, the painter installs its callback on the drawable, makes it
 * visible and starts it if animatable. When forgotten or abandoned, it reverses those steps. Frame
 * scheduling goes through one main-thread Handler shared by all instances.
 */
package drawable.painter

import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

class DrawablePainter(
    private val drawable: Drawable,
) : Painter(), RememberObserver {
    /**
     * Only changes to this value matter; reading it inside onDraw makes each increment trigger a
     * redraw.
     */
    private var drawInvalidateTick by mutableStateOf(0)

    /**
     * Holds Size.Unspecified when either intrinsic dimension is negative.
     */
    private var drawableIntrinsicSize by mutableStateOf(drawable.intrinsicSize)


    /**
     * Lazy, so one callback object is created and kept here; Drawable.setCallback holds its
     * callback only weakly, and this field keeps it alive.
     */
    private val drawCallback = lazy {
        object : Drawable.Callback {
            override fun invalidateDrawable(d: Drawable) {
                drawInvalidateTick++
                drawableIntrinsicSize = drawable.intrinsicSize
            }

            override fun scheduleDrawable(
                d: Drawable,
                what: Runnable,
                time: Long,
            ) {
                // The drawable passes uptime-based times, which is the clock postAtTime expects.
                mainHandler.postAtTime(what, time)
            }

            override fun unscheduleDrawable(
                d: Drawable,
                what: Runnable,
            ) {
                mainHandler.removeCallbacks(what)
            }
        }
    }

    init {
        // A negative intrinsic dimension means the drawable has no natural size, so bounds wait
        // until the first draw.
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Maps 0..1 to 0..255, for example 0.5 becomes 127.5, rounded to 128.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    /**
     * Returns the drawable's own answer about whether the direction change mattered.
     */
    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean =
        drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> View.LAYOUT_DIRECTION_LTR
                LayoutDirection.Rtl -> View.LAYOUT_DIRECTION_RTL
            },
        )

    override val intrinsicSize: Size
        get() = drawableIntrinsicSize


    override fun DrawScope.onDraw() {
        drawIntoCanvas { canvas ->
            val canvasWidth = size.width
            val canvasHeight = size.height

            // Reading the tick makes this draw observe drawable invalidations
            drawInvalidateTick

            try {
                canvas.save()
                // On API 28 to 30, an AnimatedImageDrawable is scaled through the canvas instead
                // of given new bounds; for example, intrinsic 100x50 on a 200x200 canvas scales by
                // 2 and 4.
                if (
                    Build.VERSION.SDK_INT in Build.VERSION_CODES.P..Build.VERSION_CODES.R &&
                    drawable is AnimatedImageDrawable
                ) {
                    canvas.scale(
                        canvasWidth / intrinsicSize.width,
                        canvasHeight / intrinsicSize.height,
                    )
                } else {
                    // Other drawables are stretched to the rounded canvas size, so 99.6 wide
                    // becomes 100.
                    drawable.setBounds(0, 0, canvasWidth.roundToInt(), canvasHeight.roundToInt())
                }
                drawable.draw(canvas.nativeCanvas)
            } finally {
                // Runs even if draw throws, keeping save and restore paired.
                canvas.restore()
            }
        }
    }

    override fun onRemembered() {
        drawCallback.value.let {
            // The callback is set before starting, so the animation's invalidations and frame
            // schedules reach this painter.
            drawable.callback = it
            drawable.setVisible(true, true)
            (drawable as? Animatable)?.start()
        }
    }

    override fun onAbandoned() {
        stopDrawable()
    }

    override fun onForgotten() {
        stopDrawable()
    }

    private fun stopDrawable() {
        (drawable as? Animatable)?.stop()
        // Stopping comes first, then hiding, and detaching the callback last means no further
        // invalidations reach this painter.
        drawable.setVisible(false, false)
        drawable.callback = null
    }
}

private val Drawable.intrinsicSize: Size
    get() =
        if (intrinsicWidth < 0 || intrinsicHeight < 0) {
            Size.Unspecified
        } else {
            Size(
                width = intrinsicWidth.toFloat(),
                height = intrinsicHeight.toFloat(),
            )
        }

/**
 * A top-level lazy value, so every painter shares one handler on the main looper.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
