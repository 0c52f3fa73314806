package ad.mediation

import adcall.LoadedAd
import kotlinx.coroutines.flow.first
import logging.tagged
import timber.log.Timber

/**
 * Releases the controller's reference to an on-screen [LoadedAd] once it reaches a terminal state.
 *
 * The clear is gated on identity: if a different ad has already been swapped onto the controller
 * by the time this ad dies, that ad is left untouched.
 */
internal suspend fun releaseWhenTerminal(ad: LoadedAd, holder: AdUnitController) {
    // If the ad is already terminal, this returns at once, because the current state value is
    // checked first.
    ad.stateFlow.first { it.isTerminal }
    synchronized(holder.showLock) {
        if (holder.shownAd === ad) {
            Timber.tagged("mediation").a("%s shown ad reached a terminal state, releasing it", holder.logTag)
            holder.shownAd = null
        }
    }
}
