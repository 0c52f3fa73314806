package app.util

import android.view.View
import android.view.ViewGroup
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

/** Waits [duration], counting only the time while [condition] holds (an ad that is shown and not paused). */
suspend fun delayThen(condition: () -> Boolean, duration: Duration) {
    var left = duration
    while (left.isPositive()) {
        val step = minOf(left, 100.milliseconds)
        delay(step)
        if (condition()) left -= step
    }
}

/** Takes this view out of the parent it has, so that it can be placed in another. */
fun View?.prepare() {
    (this?.parent as? ViewGroup)?.removeView(this)
}
