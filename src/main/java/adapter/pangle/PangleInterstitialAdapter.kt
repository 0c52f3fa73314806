/*
 * Loads and shows Pangle interstitials from a creative string carried by a Renderer context.
 * initSdk starts the Pangle SDK only when it is not yet initialised, and getBiddingToken suspends
 * for a slot token. loadAd passes a weak reference to this adapter to the load listener, which
 * stores the loaded ad in interstitialAd. show can display only after that store; until then it
 * logs an error.
 */
package adapter.pangle

import ads.callbacks.AdLoadCallback
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdCapabilities
import ads.model.AdData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.Initialized
import ads.state.Renderer
import android.app.Activity
import app.auth.SplashCallback
import app.logging.AdLogger
import app.pangle.ConsentUpdater
import app.pangle.PangleInitCallback
import app.placements.PlacementData2
import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.ref.WeakReference
import mediation.MappedParamsSupplier

class PangleInterstitialAdapter(private val creativeApi: AdCapabilities,
                                private val enabled: Boolean,
                                placements: Map<*, *>) : AdFormatAdapter, AdLoaderHelper {

    /**
     * Lazily built from placements; its slotId is shared by bidding and loading.
     */
    private val placementData: PlacementData2 by lazy(MappedParamsSupplier(3, placements))

    var callback: AdCallback? = null
    var interstitialAd: PAGInterstitialAd? = null

    override fun initSdk(activity: Activity, data: AdData, splashCallback: SplashCallback, adLoadCallback: AdLoadCallback) {
        placementData.apply {
            adLoadCallback.invoke(ConsentUpdater)
            if (!PAGSdk.isInitSuccess()) {
                val initConfig = PAGConfig.Builder().appId(appId).debugLog(false).build()
                PAGSdk.init(activity, initConfig, PangleInitCallback(splashCallback))
            } else {
                splashCallback.invoke(Initialized)
            }
        }
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, adContext: AdContext?) {
        // Unlike the banner adapter, any AdCallback is accepted and stored as is.
        this.callback = callback
        val base64Data = (adContext as? Renderer)?.creative

        if (base64Data != null) {
            PAGInterstitialAd.loadAd(placementData.slotId, PAGInterstitialRequest()
                .apply { setAdString(base64Data) }, PangleInterstitialLoadListener(WeakReference(this)))
        } else callback.a(AdError2(AdErrorCode.NO_FILL, "Pangle hb interstitial returned no fill"))
    }

    override fun isEnabled(): Boolean = enabled

    override fun destroy() {}

    override suspend fun getBiddingToken(activity: Activity): Any? {
        // Suspends until PangleBiddingCallback resumes the continuation; cancelling the calling
        // coroutine cancels the wait.
        return suspendCancellableCoroutine { cancellableContinuation ->
            PAGSdk.getBiddingToken(activity, PAGBiddingRequest().apply { slotId = placementData.slotId }, PangleBiddingCallback(cancellableContinuation))
        }
    }

    override fun getCreativeApi(): AdCapabilities = creativeApi

    override fun show(activity: Activity) {
        // The let block ends with the Unit result of show, so the elvis branch runs only when
        // interstitialAd is null. If callback is also null, nothing is logged.
        interstitialAd?.let { ad ->
            callback?.g()
            ad.show(activity)
        } ?: callback?.let {
            AdLogger.logError(1, "Pangle failed to show hb interstitial ad. Ad was null.", it)
        }
    }

}
