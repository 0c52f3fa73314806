package admob.mediation

import ads.mediation2.FullscreenEventListener
import app.admob.logging.logAdMobPaidEvent
import app.admob.logging.logDebug
import app.admob.logging.logInfo
import java.lang.ref.WeakReference
import results.toPaidEventResult

/**
 * Event callbacks of one AdMob interstitial.
 *
 * Holds the adapter only weakly, so a late callback does not keep a destroyed adapter alive.
 */
class InterstitialAdCallbacks(
    private val adRef: WeakReference<InterstitialAdapter>,
    private val placement: String?,
) : Vb.c_2 {

    /** Full-screen content shown; only logged. */
    override fun b() {
        logInfo("Interstitial", "onAdShowedFullScreenContent")
    }

    /** Full-screen content dismissed; reports the close to the listener. */
    override fun g() {
        logInfo("Interstitial", "onAdDismissedFullScreenContent")
        adRef.get()?.let { adapter ->
            (adapter.listenerHolder.listener as? FullscreenEventListener)?.ad?.invokeAdDismissed(true)
        }
    }

    /** Paid event: logged and forwarded to the listener as a result. */
    override fun k(impression: Ob.l_2) {
        val adapter = adRef.get() ?: return
        // loadedAd may be null, giving a null responseInfo to both the log and the result.
        val rawLoadedAd = adapter.loadedAd
        val responseInfo = rawLoadedAd?.getResponseInfo()
        // Logs with the constructor's placement, even when no listener is bound.
        logAdMobPaidEvent("Interstitial", impression, responseInfo, placement)
        val listener = (adapter.listenerHolder.listener as? FullscreenEventListener)
            ?: return
        val result = toPaidEventResult(impression, responseInfo)
        listener.handleResult(result)
    }

    /** Show failed: resets the pending show and reports the mapped error to the listener. */
    override fun l(adError: Ob.t_2) {
        logInfo(
            "Interstitial",
            "onAdFailedToShowFullScreenContent: " +
                "code=${adError.b}, message=${adError.c}",
        )
        logDebug(
            "Interstitial",
            "show failed (code=${adError.b}): ${adError.c}",
        )
        adRef.get()?.let { adapter ->
            adapter.pendingShow?.state?.compareAndSet(0, 2)
            (adapter.listenerHolder.listener as? FullscreenEventListener)?.handleShowFailure(
                adapter.errorMapper.toShowError(adError),
            )
        }
    }

    override fun onAdClicked() {
        logInfo("Interstitial", "onAdClicked")
        adRef.get()?.let { adapter ->
            (adapter.listenerHolder.listener as? FullscreenEventListener)?.ad?.invokeAdClicked()
        }
    }

    /** Impression rendered: flags it on the listener's ad and reports the impression. */
    override fun onAdImpression() {
        logInfo("Interstitial", "onAdImpression")
        // Dropped when the adapter is collected or no fullscreen listener is bound.
        adRef.get()?.let { adapter ->
            (adapter.listenerHolder.listener as? FullscreenEventListener)?.let { listener ->
                val ad = listener.ad
                ad.showFailed = true
                ad.invokeAdShownCallback()
            }
        }
    }
}
