package ad.mediation

import ads.load.AdCallState
import ads.load.FailedPhase
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards failed ad call states as [Failed] results, skipping those older than [timeoutMillis].
 */
internal class ExpiredResultFilter(
    private val upstream: FlowCollector<LoadOutcome>,
    private val timeoutMillis: Long,
) : FlowCollector<AdCallState> {

    /**
     * Only failed phases are forwarded as Failed; every other state is swallowed.
     */
    override suspend fun emit(value: AdCallState) {
        // Failures from an earlier generation are dropped.
        val expiredTimeoutState = when {
            // A failure whose generation is below timeoutMillis maps to null and is never
            // forwarded.
            value.phase is FailedPhase && value.generation < timeoutMillis -> null
            else -> value.phase as? FailedPhase
        }

        expiredTimeoutState?.let { upstream.emit(Failed(it.error)) }
    }
}
