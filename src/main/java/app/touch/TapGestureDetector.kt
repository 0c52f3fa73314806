package app.touch

import android.content.Context
import android.view.GestureDetector

/**
 * Gesture detector with long-press disabled that reports single taps
 * through its [TapTracker].
 */
class TapGestureDetector private constructor(
    context: Context,
    @JvmField val tapListener: TapTracker
) : GestureDetector(context, tapListener) {
    constructor(context: Context) : this(context, TapTracker())

    init {
        // With long-press off, a held press still ends in onSingleTapUp when released.
        setIsLongpressEnabled(false)
    }
}
