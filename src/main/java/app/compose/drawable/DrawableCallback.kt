/*
 * Turns a Drawable's invalidate and schedule requests into DrawablePainter state changes and
 * MAIN_HANDLER posts, so self-animating drawables repaint under Compose.
 */
package app.compose.drawable

import android.graphics.drawable.Drawable

class DrawableCallback(val owner: DrawablePainter) : Drawable.Callback {
    override fun invalidateDrawable(d: Drawable) {
        // Only the change matters: onDraw reads this tick, so bumping it forces a redraw.
        owner.drawInvalidateTick.value = owner.drawInvalidateTick.value + 1
        owner.drawableIntrinsicSize.value = owner.drawable.getIntrinsicSize()
    }

    override fun scheduleDrawable(d: Drawable, what: Runnable, time: Long) {
        MAIN_HANDLER.postAtTime(what, time)
    }

    override fun unscheduleDrawable(d: Drawable, what: Runnable) {
        MAIN_HANDLER.removeCallbacks(what)
    }
}
