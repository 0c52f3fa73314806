package age.signals

import agerange.AgeRangeResult
import valvolix.AgeRangeStore
import valvolix.ValvoLixAccess
import valvolix.ValvoLixAccess2
import valvolix.ValvoLixResponse
import android.app.Activity
import app.support3.Performance
import io.bidmachine.t0_2
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import tracing.DefaultPerformanceTracker

/**
 * Implements the flow to check for age signals
 */
public class AgeRangeFlow(private val activity: Activity, private val callback: TaskAwaiter) {
    /**
     * Returns null for an access response code other than 1, or when the check does not finish in
     * time; failures while awaiting propagate.
     */
    internal suspend fun run(scope: CoroutineScope): AgeRangeResult? {

        // Load the configuration for this activity
        val config = callback.ageRangeChecker.loadConfiguration(activity)
        // Retrieve the age signals manager from config, or create a new one if needed
        val manager: ValvoLixAccess =
            config?.manager
                ?: t0_2(AgeRangeStore(activity.applicationContext), 23)
        // Get the response delay from config, or use zero if not set
        val responseDelay =
            if (config == null) {
                // Without a configuration the check is awaited with no delay.
                Duration.ZERO
            } else {
                config.responseDelay
            }
        // Request access to age signals, tracking the operation
        val requestAccessResponse =
            (Performance.tracer() as DefaultPerformanceTracker).trace("AgeRangeRequestAccess") {
                // The awaited result must be an ValvoLixAccess2, or the cast throws
                // ClassCastException.
                requestAccessOnMain(activity, callback, manager)
            } as ValvoLixAccess2
        // Only a response code of 1 continues with the age signals check
        if (requestAccessResponse.responseCode != 1) {
            return null
        }
        // Wait for the age signals response, with a configured timeout
        val ageSignalResponse =
            withTimeoutOrNull(encodedDuration(AgeRangeConstants.timeout)) {
                // The timeout also covers the response delay, so a delay of at least
                // AgeRangeConstants.timeout always yields null.
                ageRangeCheckCoroutine(manager, responseDelay, callback)
            } as ValvoLixResponse?
        // Return null if no signals
        if (ageSignalResponse == null) {
            return null
        }
        // Only the lower and upper age bounds are kept from the response.
        return AgeRangeResult(ageSignalResponse.ageLower, ageSignalResponse.ageUpper)
    }

    /**
     * Reads a duration kept as its packed long: the lowest bit selects milliseconds (1) or
     * nanoseconds (0), and the remaining bits hold the value.
     */
    private fun encodedDuration(raw: Long): Duration =
        if (raw and 1L == 0L) (raw shr 1).nanoseconds else (raw shr 1).milliseconds
}
