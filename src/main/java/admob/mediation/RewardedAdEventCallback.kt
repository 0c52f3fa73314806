/*
 * Relays one rewarded ad's event callbacks back to its RewardedAdapter, reached only through a
 * weak reference so the ad does not keep the adapter alive. Two overrides settle the adapter's
 * pending ShowSignal, moving its state from 0 to 1 or 2, and the others forward paid, click,
 * impression and dismissal events to the adapter's loaderListener. Every forwarding path stops
 * quietly once the adapter has been collected or holds no listener.
 */
package admob.mediation

import app.admob.logging.logAdMobPaidEvent
import app.admob.logging.logDebug
import app.admob.logging.logInfo
import extensions.toPaidMetadata
import java.lang.ref.WeakReference

internal class RewardedAdEventCallback(
    private val adapterRef: WeakReference<RewardedAdapter>,
    private val placement: String?
) : Yb.e_2 {
    override fun b() {
        logInfo("Rewarded", "onAdShowedFullScreenContent")
        // compareAndSet from 0 only wins while the signal is unsettled, so whichever of this and
        // the failure path runs first fixes the state.
        adapterRef.get()?.pendingShow?.state?.compareAndSet(0, 1)
    }

    override fun k(l_: Ob.l_2) {
        val adapter = adapterRef.get() ?: return
        // Null after destroy(); the null is then passed to both the paid-event log and
        // toPaidMetadata.
        val responseInfo = adapter.loadedAd?.responseInfo
        logAdMobPaidEvent("Rewarded", l_, responseInfo, placement)
        val listener = adapter.loaderListener ?: return
        listener.onPaidEvent(l_.toPaidMetadata(responseInfo))
    }

    override fun onAdClicked() {
        logInfo("Rewarded", "onAdClicked")
        val adapter = adapterRef.get() ?: return
        val listener = adapter.loaderListener ?: return
        listener.ad.invokeAdClicked()
    }

    override fun onAdImpression() {
        logInfo("Rewarded", "onAdImpression")
        val adapter = adapterRef.get() ?: return
        val listener = adapter.loaderListener ?: return
        listener.ad.apply {
            dismissed = true
            invokeAdShownCallback()
        }
    }

    override fun g() {
        logInfo("Rewarded", "onAdDismissedFullScreenContent")
        val adapter = adapterRef.get() ?: return
        val listener = adapter.loaderListener ?: return
        listener.ad.invokeAdDismissed(true)
    }

    override fun l(error: Ob.t_2) {
        val code = error.b
        val message = error.c
        logInfo(
            "Rewarded",
            "onAdFailedToShowFullScreenContent: code=$code, message=$message"
        )
        logDebug("Rewarded", "show failed (code=$code): $message")

        // Wake the show() call waiting on the pending show signal.
        val adapter = adapterRef.get() ?: return
        // Moves the state to 2 only if it is still 0, and runs before the listener check, so the
        // waiting show() is released even when no listener is held.
        adapter.pendingShow?.state?.compareAndSet(0, 2)

        val listener = adapter.loaderListener ?: return
        listener.onShowError(adapter.errorMapper.toShowError(error))
    }
}
