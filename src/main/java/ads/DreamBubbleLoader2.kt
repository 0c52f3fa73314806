package ads

import adtype.InterruptType
import android.app.Activity
import dreambubble.DreamBubbleAdUnit
import app.iap.IapOfferState
import interrupt.Interrupted
import kotlinx.coroutines.CompletableDeferred

/**
 * Interruption point for dream bubble unit.
 */
interface DreamBubbleLoader {
    /**
     * Starts the selection, or postpones it until resume while interrupted, and waits for the result.
     */
    suspend fun load(activity: Activity): IapOfferState {
        val result = CompletableDeferred<IapOfferState>()
        // MrecCallback is shared with the mrec loader, which passes 1 instead of 0.
        val callback = MrecCallback(result, 0)
        val selectionStarter = (this as DreamBubbleAdUnit).selectionStarter
        // Unlike the other loaders, no prepare call comes before this check.
        val interrupted = Interrupted.isInterrupted(InterruptType.DREAM_BUBBLE)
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
