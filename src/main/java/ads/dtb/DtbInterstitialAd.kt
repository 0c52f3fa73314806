/*
 * Wraps one interstitial placement with preloading always off. initialize starts the shared SDK
 * with the placement's app key, load runs the loadAd extension on the main thread, and show
 * displays the stored ad. The interstitialAd and listener fields are filled by that extension and
 * read here, so show only works after a load has stored an ad.
 */
package ads.dtb

import android.app.Activity
import app.ads.state.AdType2
import com.amazon.device.ads.DTBAdInterstitial
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DtbInterstitialAd(placements: Map<String, String?>) : AdLoader2, HeaderBiddingAd {

    override val settings = AmazonAds.settings
    internal var listener: AdListener2? = null
    internal var interstitialAd: DTBAdInterstitial? = null
    private val placementData by lazy { AmazonPlacementData(placements) }

    override val isPreloadEnabled: Boolean
        get() = false

    override fun initialize(
        activity: Activity,
        data: AdData,
        callbackDelegate: AdCallbackDelegate?,
        initCallback: InitCallback?,
    ) {
        AmazonAds.preInitAmazonAds(this.placementData.appKey, activity, false, callbackDelegate, initCallback)
    }

    override suspend fun load(
        activity: Activity,
        listener: AdListener2,
        preloadedData: PreloadedData?,
    ) {
        withContext(Dispatchers.Main) { loadAd(activity, listener, preloadedData) }
    }

    override fun destroy() {
        // Only drops the reference, so a later show reports "Ad not ready." through the listener.
        interstitialAd = null
    }

    override fun show(activity: Activity) {
        val interstitialAd = interstitialAd
        if (interstitialAd != null) {
            listener?.onAdShown()
            interstitialAd.show()
            // Runs after show has been started, so the interstitial bids are reset only once an ad
            // was actually on its way to the screen.
            AmazonAds.putBids(AdType2.INTERSTITIAL, null)
        } else {
            listener?.let { AdFailures.notifyShowFailed(1, "Ad not ready.", it) }
        }
    }

    override suspend fun queryBidInfo(activity: Activity): BidInfo {
        return AmazonAds.getBidInfo(AdType2.INTERSTITIAL)
    }
}
