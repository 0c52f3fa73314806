/*
 * Loads and shows Pangle full-screen interstitial ads. initialize makes sure the Pangle SDK is
 * running, and loadAd records the callback and starts a load whose InterstitialLoadListener fills
 * interstitialAd. show then presents that ad in the given activity. The adapter and listener share
 * interstitialAd and callback. Calling show before a successful load only reports a failure, and
 * destroy clears both fields so late results go nowhere.
 */
package ads.banner2

import loading.AdLoadCallback
import ads.listener.AdEventForwarder
import ads.model.AdData
import ads.placement.PlacementDataParser
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.Initialized
import app.auth.SplashCallback
import ads.logging.AdLogger
import app.pangle.ConsentUpdater
import app.pangle.PangleInitCallback
import android.app.Activity
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import java.lang.ref.WeakReference

/** Pangle implementation of [AdFormatAdapter] for interstitial ads. */
class PangleInterstitialAdapter(placements: Map<*, *>) : AdFormatAdapter {
    private val placementData = PlacementDataParser.parse(placements)
    internal var interstitialAd: PAGInterstitialAd? = null
    internal var callback: AdCallback? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        sdkCallback: SplashCallback,
        mediationCallback: AdLoadCallback,
    ) {
        // The consent updater is always handed over first, whether or not init is needed.
        mediationCallback(ConsentUpdater)
        // If init already succeeded, Initialized is reported directly. Otherwise the SDK starts
        // with this placement's appId, and PangleInitCallback relays the result.
        if (PAGSdk.isInitSuccess()) {
            sdkCallback(Initialized)
        } else {
            val config = PAGConfig.Builder().appId(placementData.appId).debugLog(false).build()
            PAGSdk.init(activity, config, PangleInitCallback(sdkCallback))
        }
    }

    override suspend fun loadAd(
        activity: Activity,
        adCallback: AdCallback,
        adContext: AdContext?,
    ) {
        // Stored so the listener can report the result; a second loadAd replaces the earlier
        // callback.
        callback = adCallback
        PAGInterstitialAd.loadAd(
            placementData.placementId,
            PAGInterstitialRequest(),
            InterstitialLoadListener(WeakReference(this))
        )
    }

    /**
     * Dropping both references makes a later show report nothing and a pending load result reach
     * no one.
     */
    override fun destroy() {
        interstitialAd = null
        callback = null
    }

    override fun show(activity: Activity) {
        val ad = interstitialAd
        if (ad != null) {
            // The listener is set before the ad is shown so no display event is missed. It holds
            // callback weakly.
            ad.setAdInteractionListener(
                AdEventForwarder(3, WeakReference(callback))
            )
            // Showing is announced before the SDK presents the ad.
            callback?.onShowRequested()
            ad.show(activity)
        } else {
            // With no callback stored, the call returns without reporting anything.
            callback?.let {
                AdLogger.logShowError(3, "Pangle failed to show ad. No interstitial ad was ready.", it)
            }
        }
    }
}
