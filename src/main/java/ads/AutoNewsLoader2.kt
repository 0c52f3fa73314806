package ads

import garderex.AdsManager
import adtype.InterruptType
import android.app.Activity
import app.iap.IapOfferState
import interrupt.Interrupted
import kotlinx.coroutines.CompletableDeferred
import news.AutoNewsAdUnit

/**
 * Interruption point for auto news unit.
 */
interface AutoNewsLoader {
    /**
     * Starts the selection, or postpones it until resume while interrupted, and waits for the result.
     */
    suspend fun load(activity: Activity): IapOfferState {
        val result = CompletableDeferred<IapOfferState>()
        val callback = AutoNewsCallback(result, 0)
        val selectionStarter = (this as AutoNewsAdUnit).autoNewsSelectionStarter
        (selectionStarter as AdsManager).prepare(activity)
        // Checked after prepare, so the manager is prepared even when the selection is postponed.
        val interrupted = Interrupted.isInterrupted(InterruptType.AUTO_NEWS)
        if (interrupted) {
            // Keep the listener so the selection started after resume completes result
            selectionStarter.adUnitListener = callback
            selectionStarter.selection?.adUnitListener = callback
            selectionStarter.setStartSelectionAfterResume()
        } else {
            selectionStarter.startSelection(activity, callback)
        }
        // Suspends the caller until result is completed. Nothing here applies a timeout.
        return result.await()
    }
}
