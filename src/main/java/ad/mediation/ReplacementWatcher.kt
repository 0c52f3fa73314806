package ad.mediation

import adcall.LoadedAd
import adcall.Shown
import ads.banner.BannerContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import logging.tagged
import timber.log.Timber

/**
 * Resolves the replacement candidate [ad] on [hostView] once it is either [Shown] or terminal.
 *
 * A shown replacement is published and the ad it replaced is retired. A terminal replacement
 * keeps the current ad if it was not [LoadedAd.released] while one is shown; otherwise the host
 * is emptied and the remaining work is launched on the controller's scope.
 */
internal suspend fun CoroutineScope.watchReplacement(
    ad: LoadedAd,
    holder: AdUnitController,
    hostView: BannerContainer,
) {
    // This coroutine's Job, compared with holder.showJob under the lock to tell whether a newer
    // attempt has replaced this one.
    val job = coroutineContext[Job]
    // Bounded: a replacement that is neither Shown nor terminal within 10s falls back to its current state.
    val state = withTimeoutOrNull(10_000L) { ad.stateFlow.first { it == Shown.INSTANCE || it.isTerminal } }
        ?: ad.stateFlow.value
    // Yields the previously shown ad to retire, or returns early. Retiring happens after the lock
    // is released.
    val detachedOrNull = synchronized(holder.showLock) {
        // Only reconcile while this coroutine is still the live attempt that launched it.
        if (holder.showJob !== job) return
        // The replacement has settled: clear the in-flight job and the pending slot.
        holder.showJob = null
        holder.pendingAd = null
        if (state != Shown.INSTANCE) {
            // A replacement that is not released while another ad is shown leaves that ad in
            // place.
            if (!ad.released && holder.shownAd != null) {
                Timber.tagged("mediation")
                    .a("%s replacement %s never showed (%s) — keeping the current ad", holder.logTag, ad.id, state)
                return
            }
            val stillAttached = holder.shownAd
            if (stillAttached != null) {
                Timber.tagged("mediation")
                    .a(
                        "%s replacement %s failed after attaching (%s) — host is empty, retiring the detached ad %s",
                        holder.logTag, ad.id, state, stillAttached.id,
                    )
            } else {
                Timber.tagged("mediation")
                    .a(
                        "%s replacement %s failed (%s, attached=%s) with no ad confirmed — clearing the host",
                        holder.logTag, ad.id, state, ad.released,
                    )
            }
            // Controller state is reset under the lock before the host is touched, so later
            // callers see an empty slot.
            holder.shownAd = null
            holder.candidateJob?.cancel()
            holder.candidateJob = null
            holder.cancelActivityWatcher()
            // Host view work runs on the main dispatcher outside the lock. Attachment is checked
            // again there because it may have changed since.
            holder.scope.launch(holder.mainDispatcher) {
                // Keep a still-attached ad on the host, otherwise clear it, unless a newer ad was
                // published meanwhile.
                val keep = synchronized(holder.showLock) {
                    if (holder.shownAd != null) return@launch
                    if (stillAttached != null && stillAttached.released) {
                        holder.shownAd = stillAttached
                        holder.watchCandidate(stillAttached)
                        true
                    } else {
                        false
                    }
                }
                if (!keep) {
                    hostView.removeAllViews()
                }
            }
            return
        }
        // Publish the attached replacement and watch it.
        val oldAd = holder.shownAd
        holder.shownAd = ad
        holder.watchCandidate(ad)
        oldAd
    }

    // Skips the case where the replacement was already the shown ad, so the ad just published is
    // not dismissed.
    if (detachedOrNull != null && detachedOrNull !== ad) {
        Timber.tagged("mediation")
            .a("%s retiring the ad replaced on the host view: %s", holder.logTag, detachedOrNull.id)
        detachedOrNull.clear()
        detachedOrNull.dismissByOwner()
    }
}
