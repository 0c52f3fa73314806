package drawable

import android.graphics.drawable.Drawable
import drawable.painter.DrawablePainter
import drawable.painter.MAIN_HANDLER
import drawable.painter.intrinsicSize

/**
 * A [Drawable.Callback] whose behaviour is selected by [mode]:
 * - `0` forwards all calls to the [WrapperDrawable] in [target];
 * - `1` redraws the [DrawablePainter] in [target] and schedules the runnables on the main handler;
 * - otherwise invalidation is ignored and scheduling is delegated to the [Drawable.Callback] in [target].
 *
 * If that [Drawable.Callback] is `null`,
 * the callback calls will be ignored silently.
 */
class DelegatingDrawableCallback(@JvmField var target: Any?, @JvmField val mode: Int) : Drawable.Callback {

  /**
   * With no target and mode 2, invalidation is ignored and scheduling calls are dropped until a
   * callback is assigned to target.
   */
  constructor() : this(null, 2)

  /**
   * Called when the drawable needs to be redrawn.
   * A view at this point should invalidate itself (or at least the part of itself where the drawable appears).
   *
   * @param d - The drawable that is requesting the update.
   */
  override fun invalidateDrawable(d: Drawable) {
    when (mode) {
      0 -> (target as WrapperDrawable).invalidateSelf()
      1 -> {
        val painter = target as DrawablePainter
        // The redraw is requested by bumping the tick, and the intrinsic size is re-read because
        // the drawable may report a new size between frames.
        painter.drawInvalidateTick++
        painter.drawableIntrinsicSize = painter.drawable.intrinsicSize
      }
      else -> {}
    }
  }

  override fun scheduleDrawable(d: Drawable, what: Runnable, time: Long) {
    when (mode) {
      0 -> (target as WrapperDrawable).scheduleSelf(what, time)
      // The drawable passes time on the uptimeMillis clock, the same clock Handler.postAtTime
      // uses.
      1 -> MAIN_HANDLER.postAtTime(what, time)
      else -> (target as Drawable.Callback?)?.scheduleDrawable(d, what, time)
    }
  }

  override fun unscheduleDrawable(d: Drawable, what: Runnable) {
    when (mode) {
      0 -> (target as WrapperDrawable).unscheduleSelf(what)
      1 -> MAIN_HANDLER.removeCallbacks(what)
      else -> (target as Drawable.Callback?)?.unscheduleDrawable(d, what)
    }
  }
}
