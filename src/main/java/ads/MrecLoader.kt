package ads

import garderex.AdsManager
import adtype.InterruptType
import android.app.Activity
import app.iap.IapOfferState
import interrupt.Interrupted
import kotlinx.coroutines.CompletableDeferred
import mrec.MrecAdUnit

/**
 * Interruption point for mrec unit.
 */
interface MrecLoader {
    /**
     * Starts the selection, or postpones it until resume while interrupted, and waits for the result.
     */
    suspend fun load(activity: Activity): IapOfferState {
        val result = CompletableDeferred<IapOfferState>()
        // The dream bubble loader passes 0 here instead of 1.
        val callback = MrecCallback(result, 1)
        val selectionStarter = (this as MrecAdUnit).selectionStarter
        (selectionStarter as AdsManager).prepare(activity)
        // Checked after prepare, so the manager is prepared even when postponed.
        val interrupted = Interrupted.isInterrupted(InterruptType.MREC)
        if (interrupted) {
            // Keep the listener so the selection started after resume completes result
            selectionStarter.adUnitListener = callback
            selectionStarter.selection?.adUnitListener = callback
            selectionStarter.setStartSelectionAfterResume()
        } else {
            selectionStarter.startSelection(activity, callback)
        }
        // Suspends until result is completed. No timeout applies.
        return result.await()
    }
}
