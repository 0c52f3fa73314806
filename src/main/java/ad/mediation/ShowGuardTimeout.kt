package ad.mediation

import adcall.LoadedAd
import adcall.Shown
import app.logging2.tagged
import app.tree.TreeRegistry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Releases the show guard if [guard] reaches neither [Shown] nor a terminal state within 60 seconds.
 */
internal suspend fun showGuardTimeout(owner: AdUnitController, guard: LoadedAd) {
    // Null means 60 s passed with neither Shown nor a terminal state seen.
    val timedOut = withTimeoutOrNull(60_000L) {
        guard.stateFlow.first { it == Shown.INSTANCE || it.isTerminal }
    } == null
    if (!timedOut) return
    // Checked again under the lock, because the guard may have finished or been replaced after the
    // timeout fired.
    synchronized(owner.showLock) {
        // Release only while this guard is still the shown ad and has not reached a terminal state.
        if (owner.shownAd == guard && !guard.stateFlow.value.isTerminal) {
            TreeRegistry.nullTree.tagged("mediation").info(
                "%s show unconfirmed after %dms — releasing the show guard for %s",
                owner.logTag, 60_000L, guard.id,
            )
            owner.shownAd = null
            val job = owner.candidateJob
            // The pending candidate job is cancelled along with the guard release.
            job?.cancel()
            owner.candidateJob = null
        }
    }
}
