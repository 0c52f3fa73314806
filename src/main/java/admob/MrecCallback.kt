/*
 * Acts as load callback, event listener and refresh callback for one MREC load, forwarding to the
 * adapter's listener.ad. It is given to the view at load time, and once onAdLoaded stores the ad
 * it also registers itself as that ad's event and refresh callback. It holds the adapter weakly
 * and returns early once the adapter is collected or destroy() has cleared the listener.
 */
package admob

import app.raltetor.AdLogHelper
import app.raltetor.AdTypeLogger
import app.ads.suspend.AdLoadCallback
import app.ads.suspend.ImpressionData2
import adsapi.LoadError
import androidx.room.e0_2
import banner.BannerAdInstance
import banner2.BannerAdListener2
import banner.BannerRefreshCallback
import ads.mediation2.AdMetadataUtils
import java.lang.ref.WeakReference

internal class MrecCallback(
    private val adapterRef: WeakReference<MrecAdapter>
) : AdLoadCallback<BannerAdInstance>, BannerAdListener2, BannerRefreshCallback {

    /**
     * Falls back to the shared AdMob logger once the adapter has been collected.
     */
    private val logger: AdTypeLogger
        get() = adapterRef.get()?.getLogger() ?: AdLogHelper.ADMOB_LOGGER

    override fun onAdShowed() {
        logger.logInfo("Mrec", "onAdShowedFullScreenContent")
    }

    override fun onAdRefreshed() {
        val adapter = adapterRef.get() ?: return
        // Nothing happens until onAdLoaded has stored an ad.
        adapter.loadedAd?.let { adapter.onAdRefreshed(it) }
    }

    /**
     * Refresh failures go straight to handleError, bypassing the adapter's onLoadError logging.
     */
    override fun onAdFailedToRefresh(error: LoadError) {
        logger.logInfo("Mrec", "onAdFailedToRefresh: code=${error.code}, message=${error.message}")
        val adapter = adapterRef.get() ?: return
        val listener = adapter.listener ?: return
        val requestError = adapter.errorMapper.toRequestError(error)
        listener.ad.handleError(requestError)
    }

    override fun onAdDismissed() {
        logger.logInfo("Mrec", "onAdDismissedFullScreenContent")
    }

    override fun onPaid(impressionData: ImpressionData2) {
        val adapter = adapterRef.get() ?: return
        // Null after destroy(); the paid event is still logged with it.
        val responseInfo = adapter.loadedAd?.responseInfo
        adapter.getLogger().logAdPaid("Mrec", impressionData, responseInfo)

        val listener = adapter.listener ?: return
        val data = e0_2.S(impressionData, responseInfo)
        with(listener.ad) {
            // The raw data is written with false, then impression data built from the same ad and
            // data is delivered.
            write(data, false)
            onImpressionData(AdMetadataUtils.buildImpressionData(this, data))
        }
    }

    override fun onAdClicked() {
        logger.logInfo("Mrec", "onAdClicked")
        adapterRef.get()?.listener?.ad?.onClicked()
    }

    override fun onAdFailedToLoad(error: LoadError) {
        logger.logInfo("Mrec", "onAdFailedToLoad: code=${error.code}, message=${error.message}")
        val adapter = adapterRef.get() ?: return
        // Routed through the adapter so it is logged and forwarded like coroutine load errors.
        adapter.onLoadError(adapter.errorMapper.toRequestError(error))
    }

    override fun onAdImpression() {
        logger.logInfo("Mrec", "onAdImpression")
        adapterRef.get()?.listener?.ad?.onImpression()
    }

    override fun onAdLoaded(ad: BannerAdInstance) {
        logger.logInfo("Mrec", "onAdLoaded")
        val adapter = adapterRef.get()
        // With the adapter gone nobody owns the ad, so it is released immediately.
        if (adapter == null) {
            ad.destroy()
            return
        }
        // destroy() may have run while the ad was loading.
        val stored = synchronized(adapter.lock) {
            // Checked under the adapter's lock so this store cannot interleave with destroy().
            if (adapter.listener == null) {
                false
            } else {
                adapter.loadedAd = ad
                true
            }
        }
        if (!stored) {
            ad.destroy()
            return
        }
        // Registered only after the store succeeds, so discarded ads get no event or refresh
        // callbacks.
        ad.adEventCallback = this
        ad.bannerAdRefreshCallback = this
        // Re-read because destroy() may clear it after the store; the load is then not announced.
        val listener = adapter.listener ?: return
        val data = adapter.toAdResponse(ad.responseInfo)
        with(listener.ad) {
            // Metadata is written with true only when toAdResponse returns one; onLoaded is called
            // in either case.
            data?.let { write(it, true) }
            onLoaded()
        }
    }
}
