package fullscreen

import java.util.concurrent.atomic.AtomicInteger

/**
 * The outcome of one show: [state] is 0 while the show runs, 2 once the ad reports that it failed
 * to show, 1 once the show is over without such a report.
 */
class ShowSignal {
    val state = AtomicInteger(0)

    /** True unless a failure arrived while the show ran; a later failure no longer changes it. */
    fun awaitResult(): Boolean {
        state.compareAndSet(0, 1)
        return state.get() == 1
    }
}
