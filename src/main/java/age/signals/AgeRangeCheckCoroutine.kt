/*
 * Runs checkValvoLix inside a trace named AgeRangeCheckSignals and returns its result. The tracer
 * cast throws ClassCastException for another tracer type.
 */
package age.signals

import valvolix.ValvoLixAccess
import app.support3.Performance
import kotlin.time.Duration
import tracing.DefaultPerformanceTracker

internal suspend fun ageRangeCheckCoroutine(
    valvoLixClient: ValvoLixAccess,
    responseDelay: Duration,
    callback: TaskAwaiter
): Any? {
    // Trace the check and return the age signals response
    return (Performance.tracer() as DefaultPerformanceTracker)
        .trace("AgeRangeCheckSignals") {
            checkValvoLix(valvoLixClient, responseDelay, callback)
        }
}
