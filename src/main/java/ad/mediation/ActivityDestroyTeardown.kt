package ad.mediation

import ads.banner.BannerContainer
import logging.tagged
import timber.log.Timber

/**
 * Tears down the pending and shown ad when its owning show activity is destroyed, then empties
 * [hostView].
 *
 * Gated on [expectedWatcherToken]: a callback is a no-op unless it still names the live owner.
 */
fun teardown(holder: AdUnitController, hostView: BannerContainer, expectedWatcherToken: Any) {
    // Takes the pending and shown ads out under the lock. Retiring them and changing views happen
    // after it is released.
    val (pending, shown) = synchronized(holder.showLock) {
        if (holder.watcherToken !== expectedWatcherToken) return@teardown
        holder.cancelActivityWatcher()
        // cancel the in-flight show
        holder.showJob?.cancel()
        holder.showJob = null
        // take the pending replacement and stop its candidate job
        val pending = holder.pendingAd.also {
            holder.pendingAd = null
            holder.candidateJob?.cancel()
            holder.candidateJob = null
        }
        val shown = holder.shownAd
        holder.shownAd = null
        pending to shown
    }
    // If the controller held nothing, the host view is left untouched.
    if (pending == null && shown == null) return@teardown
    Timber.tagged("mediation").a("%s show activity destroyed, tearing down the shown ad", holder.logTag)
    if (pending != null) holder.retireCandidate(pending)
    if (shown != null) {
        shown.clear()
        shown.dismissByOwner()
    }
    hostView.removeAllViews()
    hostView.requestLayout()
}
