package app.touch

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Records whether a single tap happened and when the last one was seen.
 */
class TapTracker : GestureDetector.SimpleOnGestureListener() {
    /**
     * Never cleared here; it stays true after the first tap.
     */
    @JvmField
    var tapped = false

    /**
     * Volatile so other threads see the latest time.
     */
    @Volatile
    @JvmField
    var lastTapTime = 0L

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        tapped = true
        lastTapTime = System.currentTimeMillis()
        return super.onSingleTapUp(e)
    }
}
