package adapter.init

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Ensures only one in-flight operation per key is allowed.
 *
 * @property timeout Maximum time a single attempt may run
 */
internal class SingleFlight(val timeout: Duration = POLICY_TIMEOUT) {
    /**
     * A SUCCESS entry stays, so later callers return true without rerunning; failed or cancelled
     * entries are removed.
     */
    private val inFlight = ConcurrentHashMap<String, CompletableDeferred<FlightStatus>>()

    suspend fun runSingleFlight(key: String, block: suspend () -> Unit): Boolean {
        while (true) {
            val existing = inFlight[key]
            if (existing != null) {
                when (existing.await()) {
                    FlightStatus.SUCCESS -> return true
                    // short-circuit if previous attempt FAILED
                    FlightStatus.FAILED -> return false
                    // previous attempt CANCELLED,
                    // try again
                    FlightStatus.CANCELLED -> continue
                }
            }

            val deferred = CompletableDeferred<FlightStatus>()
            // another caller registered first; go back and wait for its attempt
            if (inFlight.putIfAbsent(key, deferred) != null) continue

            var status = FlightStatus.FAILED
            try {
                // The block returns Unit, so null means the timeout elapsed, which counts as
                // FAILED.
                val result: Any? = withTimeoutOrNull(timeout) { block() }
                if (result != null) status = FlightStatus.SUCCESS
            } catch (e: CancellationException) {
                status = FlightStatus.CANCELLED
                throw e // re-throw because we are still canceling
            } finally {
                // Removing before completing lets a woken waiter that continues find the key free;
                // the two-argument remove never drops another caller's entry.
                if (status != FlightStatus.SUCCESS) inFlight.remove(key, deferred)
                deferred.complete(status)
            }

            return status == FlightStatus.SUCCESS
        }
    }
}
