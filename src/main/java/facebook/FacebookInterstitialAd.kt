/*
 * Loads and shows an Audience Network interstitial. initialize starts the SDK only when it is not
 * already running. loadAd creates the ad for the lazily resolved placement, attaches an
 * InterstitialAdListener2 that holds the callback weakly, and keeps the ad. show passes the kept
 * ad and callback to FacebookAdShower, and destroy releases both.
 */
package facebook

import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BidderTokenProvider
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData

import loading.AdLoadCallback
import ads.model.AdData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.Initialized
import ads.state.Renderer
import app.ads.adapter2.PlacementDataFactory
import app.auth.SplashCallback
import app.facebook.FacebookAdShower
import ads.initialization.FacebookInitListener

import android.app.Activity

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FacebookInterstitialAd(
    placementParams: Map<String, String>?
) : AdFormatAdapter, AdLoaderHelper {

    private var interstitial: com.facebook.ads.InterstitialAd? = null
    private var adCallback: AdCallback? = null
    /**
     * Built on first access from placementParams; the cast is unchecked, so a wrong result type
     * fails only when value is read.
     */
    private val placementDataLazy: Lazy<FacebookPlacementData> =
        lazy(PlacementDataFactory(12, placementParams)) as Lazy<FacebookPlacementData>

    override fun initialize(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback,
        loadCallback: AdLoadCallback?
    ) {
        if (AudienceNetworkAds.isInitialized(activity)) {
            splashCallback.invoke(Initialized)
            return
        }
        AudienceNetworkAds
            .buildInitSettings(activity)
            .withInitListener(FacebookInitListener(splashCallback))
            .initialize()
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, adContext: AdContext?) {
        // The callback is kept strongly here while the listener holds it only weakly, so it stays
        // reachable until destroy.
        adCallback = callback
        val interstitialAd = com.facebook.ads.InterstitialAd(
            activity,
            placementDataLazy.value.placement
        )
        val listener = InterstitialAdListener2(
            kind = 0,
            listener = WeakReference(callback)
        )
        val loadConfig = interstitialAd.buildLoadAdConfig()
            .withAdListener(listener)
            .withBid((adContext as? Renderer)?.creative)
            .build()
        // The ad is stored only after loadAd is issued, so a show call before this point passes
        // null to FacebookAdShower.
        interstitialAd.loadAd(loadConfig)
        interstitial = interstitialAd
    }

    override fun isEnabled(): Boolean = false

    /**
     * After destroy, show passes null for both the ad and the callback.
     */
    override fun destroy() {
        interstitial?.destroy()
        interstitial = null
        adCallback = null
    }

    override suspend fun getBidToken(activity: Activity): Any? {
        // The bidder token is read on the main dispatcher, whatever thread calls this.
        return withContext(Dispatchers.Main) { BidderTokenProvider.getBidderToken(activity) }
    }

    override fun getCapabilities(): Any? = null

    override fun show(activity: Activity) {
        val ad = interstitial
        val callback = adCallback
        FacebookAdShower.showInterstitial(ad, callback)
    }
}
