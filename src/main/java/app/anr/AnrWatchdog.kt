package app.anr

import android.os.Handler
import android.os.Looper
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.concurrent.atomic.AtomicBoolean

internal class AnrWatchdog(
    private val timeoutMillis: Long,
    private val filter: AnrFilter,
    private val action: AnrAction,
    private val errorReporting: FelisErrorReporting,
    private val mainHandler: Handler = Handler(Looper.getMainLooper()),
) : Thread() {

    /**
     * This [Runnable] sets the tick flag on the main thread.
     * If it does not run within the timeout, the main thread is considered blocked.
     */
    private val pingRunnable = Runnable(::tickOnMainThread)

    /**
     * Starts true so the first iteration posts a ping.
     */
    private val tickFlag = AtomicBoolean(true)
    /**
     * Reset only when a ping is answered, so one blocked stretch yields at most one report.
     */
    private val anrDetected = AtomicBoolean(false)

    override fun run() {
        // To have a valuable identifier in the stack trace
        name = "felis-anr-watchdog"

        // Stops on interrupt, whether it arrives here or during sleep.
        while (!interrupted()) {

            // On every iteration, check if the runnable ticked and post it again.
            // If it isn't ticking, the main thread is blocked for too long.
            if (tickFlag.compareAndSet(true, false)) {
                // The previous ping ran, so any earlier block has ended and a new one may be
                // reported.
                anrDetected.set(false)
                // Not reposted while a ping is still pending, so at most one sits in the main
                // queue.
                mainHandler.post(pingRunnable)
            }

            try {
                // A long block is reported one to two timeouts after it starts, e.g. 5 to 10 s for
                // 5000 ms.
                sleep(timeoutMillis)
            } catch (ignored: InterruptedException) {
                break
            }

            // In this case, the main thread is blocked and not possible to process the runnable
            if (!tickFlag.get()) {
                // First check if we didn't already detect the ANR.
                // This can happen if the block lasts for longer than our timeoutMillis.

                // The following statement avoid multiple ANR detections,
                // such as if the anrDetected is already true, the compareAndSet will not swap it.
                if (anrDetected.compareAndSet(false, true)) {
                    // Skip if error reporting already detected an ANR or the filter rejects it
                    if (!errorReporting.wasAnrDetected() && filter.accept()) {
                        // Built on this thread while the main thread is still blocked, capturing
                        // where it is stuck.
                        val exception = AnrException()
                        action.onAnr(exception)
                    }
                }
            }
        }
    }

    private fun tickOnMainThread() {
        tickFlag.set(true)
    }
}
