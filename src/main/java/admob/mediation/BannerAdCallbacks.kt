package admob.mediation

import app.admob.logging.logAdMobPaidEvent
import app.admob.logging.logInfo
import java.lang.ref.WeakReference
import results.toPaidEventResult

/**
 * Load, event and refresh callbacks of one AdMob banner.
 *
 * Holds the adapter only weakly, so a late callback does not keep a destroyed adapter alive.
 */
class BannerAdCallbacks(
    private val adRef: WeakReference<BannerAdapter>,
) : Ob.h_2<Nb.d_2>, Nb.e_2, Nb.f_2 {

    /** Full-screen content shown; only logged for a banner. */
    override fun b() {
        logInfo("Banner", "onAdShowedFullScreenContent")
    }

    /** Auto-refresh delivered a new fill; it is reported like the first fill. */
    override fun c() {
        logInfo("Banner", "onAdRefreshed")
        val adapter = adRef.get() ?: return
        // Reports the stored ad; nothing is reported once destroy() has cleared it.
        adapter.loadedAd?.let { loaded ->
            adapter.onFill(loaded)
        }
    }

    /** Auto-refresh failed; the mapped error goes to the listener. */
    override fun d(adError: Ob.x_2) {
        val code = adError.W()
        val message = adError.X()
        logInfo("Banner", "onAdFailedToRefresh: code=$code, message=$message")
        val adapter = adRef.get() ?: return
        // No listener is bound after destroy(), so the error is dropped.
        val listener = adapter.listener ?: return
        listener.handleError(adapter.errorMapper.toLoadError(adError))
    }

    /** Full-screen content dismissed; only logged for a banner. */
    override fun g() {
        logInfo("Banner", "onAdDismissedFullScreenContent")
    }

    /** Paid event: logged and forwarded to the listener as a result. */
    override fun k(impressionData: Ob.l_2) {
        val adapter = adRef.get() ?: return
        val rawLoadedAd = adapter.loadedAd
        val responseInfo = rawLoadedAd?.getResponseInfo()
        // The paid event is logged even when no listener is bound.
        logAdMobPaidEvent("Banner", impressionData, responseInfo, adapter.adInfo?.mediationGroupId)
        val listener = adapter.listener ?: return
        val result = toPaidEventResult(impressionData, responseInfo)
        listener.handleResult(result)
    }

    override fun onAdClicked() {
        logInfo("Banner", "onAdClicked")
        adRef.get()?.let { adapter ->
            adapter.listener?.ad?.invokeAdClicked()
        }
    }

    override fun onAdFailedToLoad(adError: Ob.x_2) {
        val code = adError.W()
        val message = adError.X()
        logInfo("Banner", "onAdFailedToLoad: code=$code, message=$message")
        val adapter = adRef.get() ?: return
        adapter.onLoadError(adapter.errorMapper.toLoadError(adError))
    }

    override fun onAdImpression() {
        logInfo("Banner", "onAdImpression")
        adRef.get()?.let { adapter ->
            adapter.listener?.ad?.invokeAdShownCallback()
        }
    }

    /**
     * Adopts the loaded ad under the adapter's lock, binds the event and refresh callbacks and
     * reports the fill. The ad is destroyed when the adapter is gone or already destroyed.
     */
    override fun onAdLoaded(ad: Nb.d_2) {
        logInfo("Banner", "onAdLoaded")
        // With the adapter collected, nothing else can show or release this ad, so it is destroyed
        // here.
        val adapter = adRef.get() ?: run {
            ad.destroy()
            return
        }
        // The closed check and the store share adapter.lock with destroy(), so either this ad is
        // rejected or destroy() clears it afterwards; it never stays in loadedAd after destroy()
        // returns.
        val placementHolderRejected = synchronized(adapter.lock) {
            if (adapter.listenerHolder.closed) {
                true
            } else {
                adapter.loadedAd = ad
                false
            }
        }
        if (placementHolderRejected) {
            ad.destroy()
            return
        }
        // Callbacks are registered only after the ad is adopted, never on a rejected ad.
        ad.setAdEventCallback(this)
        ad.setBannerAdRefreshCallback(this)
        adapter.onFill(ad)
    }
}
