/*
 * Loads and shows Pangle rewarded-interstitial ads through the SDK's interstitial API. initialize
 * makes sure the Pangle SDK is running, and loadAd stores the callback and requests an ad whose
 * RewardedInterstitialLoadListener fills interstitialAd. show then presents it. interstitialAd and
 * callback are shared with that listener. A show without a loaded ad only reports a failure, and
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

/** Pangle implementation of [AdFormatAdapter] for rewarded-interstitial ads. */
class PangleRewardedInterstitialAdapter(placements: Map<*, *>) : AdFormatAdapter {
    private val placementData = PlacementDataParser.parse(placements)
    internal var interstitialAd: PAGInterstitialAd? = null
    internal var callback: AdCallback? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        sdkCallback: SplashCallback,
        mediationCallback: AdLoadCallback,
    ) {
        // The consent updater is handed over first on every call, regardless of the SDK's state.
        mediationCallback(ConsentUpdater)
        // An SDK that is already initialized answers Initialized at once. Otherwise init uses the
        // parsed appId, and PangleInitCallback reports back.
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
        // Stored for the listener; calling loadAd again replaces it.
        callback = adCallback
        // Uses the plain interstitial request type, with its own listener class, so that results
        // land in this adapter.
        PAGInterstitialAd.loadAd(
            placementData.placementId,
            PAGInterstitialRequest(),
            RewardedInterstitialLoadListener(WeakReference(this))
        )
    }

    /**
     * After this, a pending load result and any later show report nothing.
     */
    override fun destroy() {
        interstitialAd = null
        callback = null
    }

    override fun show(activity: Activity) {
        val ad = interstitialAd
        if (ad != null) {
            // AdInteractionForwarder relays display events and holds callback weakly. It is
            // attached before show so no event is missed.
            ad.setAdInteractionListener(
                AdEventForwarder(3, WeakReference(callback))
            )
            // Showing is reported before the SDK puts the ad on screen.
            callback?.onShowRequested()
            ad.show(activity)
        } else {
            // No report is made when no callback is stored.
            callback?.let {
                AdLogger.logShowError(3, "Pangle failed to show ad. No rewarded-interstitial ad was ready.", it)
            }
        }
    }
}
