package ads

import garderex.AdsManager
import adtype.InterruptType
import android.app.Activity
import app.iap.IapOfferState
import interrupt.Interrupted
import interstitial.InterstitialAdUnit
import kotlinx.coroutines.CompletableDeferred

/**
 * Interruption point for interstitial unit.
 */
interface InterstitialLoader {
    /**
     * Starts the selection, or postpones it until resume while interrupted, and waits for the result.
     */
    suspend fun load(activity: Activity): IapOfferState {
        val result = CompletableDeferred<IapOfferState>()
        val callback = InterstitialCallback(result, 0)
        val gardeRex = (this as InterstitialAdUnit).interstitialConfig
        (gardeRex as AdsManager).prepare(activity)
        // Checked after prepare, so the selector is prepared whether or not the selection starts
        // now.
        val interrupted = Interrupted.isInterrupted(InterruptType.INTERSTITIAL)
        if (interrupted) {
            // Keep the listener so the selection can start after resume
            gardeRex.adUnitListener = callback
            // When selection is null, only the selector keeps the listener.
            gardeRex.selection?.adUnitListener = callback
            gardeRex.shouldStartSelectionAfterResume = true
        } else {
            gardeRex.startSelection(activity, callback)
        }
        // Suspends until result is completed. No timeout applies.
        return result.await()
    }
}
