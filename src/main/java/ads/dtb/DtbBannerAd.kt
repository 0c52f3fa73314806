/*
 * Wraps one banner placement. initialize starts the shared SDK with the placement's app key, load
 * fetches a view from a preloaded bid on the main thread, and show hands that view out. The
 * listener and adView fields are filled by the load extension and read by show and destroy, so
 * show returns null and reports a failure until load has stored a view.
 */
package ads.dtb

import android.app.Activity
import android.view.View
import app.ads.state.AdType2
import com.amazon.device.ads.DTBAdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DtbBannerAd(
    placements: Map<String, String?>,
    override val isPreloadEnabled: Boolean,
    override val isFullscreen: Boolean = false,
) : BannerRenderer, HeaderBiddingAd {

    override val settings = AmazonAds.settings
    internal var listener: AdListener2? = null
    internal var adView: DTBAdView? = null
    /**
     * Built on first use, so the placement map is parsed when initialize first reads the app key.
     */
    private val bannerSettings by lazy { AmazonPlacementData(placements) }

    override fun initialize(
        activity: Activity,
        data: AdData,
        callbackDelegate: AdCallbackDelegate?,
        initCallback: InitCallback?,
    ) {
        AmazonAds.preInitAmazonAds(bannerSettings.appKey, activity, encrypted = false, callbackDelegate, initCallback)
    }

    override suspend fun load(
        activity: Activity,
        listener: AdListener2,
        preloadedData: PreloadedData?,
    ) {
        // The cast throws ClassCastException if the listener is not a BannerLoadListener.
        withContext(Dispatchers.Main) { loadBannerView(activity, listener as BannerLoadListener, preloadedData) }
    }

    override fun destroy() {
        adView?.destroy()
        // Clearing the field makes a later show report "Ad not ready." instead of returning the
        // destroyed view.
        adView = null
    }

    override fun show(): View? {
        val view = adView
        return if (view != null) {
            listener?.onAdShown()
            view
        } else {
            listener?.let { AdFailures.notifyShowFailed(1, "Ad not ready.", it) }
            null
        }
    }

    override suspend fun queryBidInfo(activity: Activity): BidInfo {
        return AmazonAds.getBidInfo(AdType2.BANNER)
    }

    fun getBannerMaxSize(activity: Activity): AnchoredBannerSize = StandardBannerSize

    override fun getBannerSize(activity: Activity): AnchoredBannerSize = StandardBannerSize
}
