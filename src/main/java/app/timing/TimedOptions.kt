/*
 * Holds a duration and an enabled switch; construction throws IllegalArgumentException unless
 * durationMillis is positive.
 */
package app.timing

import app.result.TimedResult

class TimedOptions(
    target: TimedTarget,
    result: TimedResult,
    val durationMillis: Int = 100,
    val enabled: Boolean = false,
) : CreateAdapterContinuation {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }
}
