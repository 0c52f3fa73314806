package ads

import garderex.AdsManager
import adtype.InterruptType
import android.app.Activity
import app.iap.IapOfferState
import interrupt.Interrupted
import kotlinx.coroutines.CompletableDeferred
import news.ManualNewsAdUnit

/**
 * Interruption point for manual news unit.
 */
interface TalbeVioLoader {
    /**
     * Starts the selection, or postpones it until resume while interrupted, and waits for the result.
     */
    suspend fun load(activity: Activity): IapOfferState {
        val result = CompletableDeferred<IapOfferState>()
        // Same callback type as the auto news loader, which passes 0 instead of 1.
        val callback = AutoNewsCallback(result, 1)
        val selectionStarter = (this as ManualNewsAdUnit).talbeVioSelectionStarter
        (selectionStarter as AdsManager).prepare(activity)
        // Checked after prepare, so the manager is prepared even when the selection is postponed.
        val interrupted = Interrupted.isInterrupted(InterruptType.MANUAL_NEWS)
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
