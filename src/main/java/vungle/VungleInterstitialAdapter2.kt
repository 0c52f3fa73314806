/*
 * Loads and plays a Vungle interstitial, optionally from bid markup. initialize shares SDK setup
 * through VungleSdkHelper. loadAd stores the callback, builds an InterstitialAd whose config
 * depends on the activity's orientation, attaches a weakly held forwarder, and starts loading.
 * show plays only when the SDK says the ad can play; otherwise it logs a show error. Placement
 * data is resolved lazily on first use.
 */
package vungle

import android.app.Activity
import android.content.res.Configuration
import loading.AdLoadCallback
import ads.model.AdCapabilities
import ads.model.AdData
import ads.listener.AdCallbackForwarder
import ads.logging.AdLogger
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.BidResult
import ads.state.Renderer
import app.ads.adapter2.PlacementDataFactory
import app.auth.SplashCallback
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.AdConfig
import com.vungle.ads.InterstitialAd
import java.lang.ref.WeakReference

class VungleInterstitialAdapter2(placements: Map<String, Any?>) : AdFormatAdapter, AdLoaderHelper {

    /**
     * The factory result is cast without a check, so a type mismatch would surface only at the
     * first value access.
     */
    private val placementData: Lazy<VunglePlacementData> =
        lazy(PlacementDataFactory(4, placements)) as Lazy<VunglePlacementData>
    private val adapterInfo = VungleSdkHelper.adapterInfo
    private var callback: AdCallback? = null
    private var interstitialAd: InterstitialAd? = null

    override fun initialize(
        activity: Activity,
        config: AdData,
        splashCallback: SplashCallback,
        bannerSizeCallback: AdLoadCallback
    ) {
        VungleSdkHelper.initialize(activity, placementData.value, splashCallback, bannerSizeCallback)
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        context: AdContext
    ) {
        // The callback is kept so show can report a show request or a show error.
        this.callback = callback
        val markup = (context as? Renderer)?.creative
        interstitialAd = InterstitialAd(
            activity.applicationContext,
            placementData.value.placement,
            AdConfig().apply {
                // The back button is enabled immediately for every ad.
                setBackButtonImmediatelyEnabled(true)
                // Only landscape activities change the ad orientation setting; portrait and other
                // orientations keep the AdConfig default.
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setAdOrientation(1)
                }
            }
        ).apply {
            // The forwarder holds the callback weakly, so load and play events stop once the
            // caller is collected.
            adListener = AdCallbackForwarder(9, WeakReference(callback))
            if (markup != null) {
                load(markup)
            } else {
                load()
            }
        }
    }

    /**
     * Only the ad reference is dropped; its listener and the stored callback are left as they are.
     */
    override fun destroy() {
        interstitialAd = null
    }

    override suspend fun getBidToken(activity: Activity): BidResult {
        return VungleSdkHelper.fetchBidToken(activity)
    }

    override fun getCapabilities(): AdCapabilities = adapterInfo

    /**
     * Readiness is always reported as true; whether an ad can actually play is checked in show.
     */
    override fun isEnabled(): Boolean = true

    override fun show(activity: Activity) {
        val ad = interstitialAd
        // A null ad and an ad that cannot play both take the error branch.
        if (ad?.canPlayAd() == true) {
            // onShowRequested is sent before play starts.
            callback?.onShowRequested()
            val currentAd = this.interstitialAd
            if (currentAd != null) {
                currentAd.play()
            }
        } else {
            // Without a prior loadAd there is no callback, so nothing is logged.
            callback?.let { cb ->
                AdLogger.logShowError(1, "Vungle HB interstitial ad is not ready", cb)
            }
        }
    }
}
