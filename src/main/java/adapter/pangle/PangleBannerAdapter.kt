/*
 * Loads and shows Pangle banners from a creative string carried by a Renderer context. initSdk
 * starts the Pangle SDK only when it is not yet initialised, and getBiddingToken fetches a token
 * for the slot. loadAd requests the banner through a listener that holds this adapter weakly; on
 * success, that listener stores the ad in bannerAd and wires its interaction events to callback.
 * show and getBannerSize read bannerAd, so both fall back until a load has succeeded.
 */
package adapter.pangle

import ads.AppServices
import ads.callbacks.AdLoadCallback
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.helpers.AdHelpers
import ads.model.AdCapabilities
import ads.model.AdData
import ads.model.BannerSize2
import ads.model.BannerSizeFixed
import ads.model.BannerSizeStandard
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdLoaderHelper
import ads.state.BannerAdapter
import ads.state.Initialized
import ads.state.Renderer
import android.app.Activity
import android.view.View
import app.auth.SplashCallback
import app.core.Closeables
import app.pangle.ConsentUpdater
import app.pangle.PangleInitCallback
import app.placements.PlacementData2
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import kotlinx.coroutines.suspendCancellableCoroutine
import ad.mediation2.AdCallbackDelegate
import java.lang.ref.WeakReference
import mediation.MappedParamsSupplier

class PangleBannerAdapter(private val creativeApi: AdCapabilities,
                          private val enabled: Boolean,
                          appServices: AppServices,
                          placements: Map<*, *>,
                          private val refreshable: Boolean = true) : BannerAdapter, AdLoaderHelper {

    /**
     * Built from the placements map on first access; it supplies the appId and slotId used below.
     */
    private val placementData: PlacementData2 by lazy(MappedParamsSupplier(2, placements))

    var callback: AdCallbackDelegate? = null
    var bannerAd: PAGBannerAd? = null

    override fun initSdk(activity: Activity, data: AdData, splashCallback: SplashCallback, adLoadCallback: AdLoadCallback) {
        placementData.apply {
            // ConsentUpdater is handed to adLoadCallback before any init step, on both branches.
            adLoadCallback.invoke(ConsentUpdater)
            if (!PAGSdk.isInitSuccess()) {
                val initConfig = PAGConfig.Builder().appId(appId).debugLog(false).build()
                PAGSdk.init(activity, initConfig, PangleInitCallback(splashCallback))
            } else {
                // When the SDK is already initialised, the splash callback is told at once instead
                // of waiting for an init callback.
                splashCallback.invoke(Initialized)
            }
        }
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, adContext: AdContext?) {
        // callback must be an AdCallbackDelegate, otherwise this cast throws ClassCastException
        // before any load starts.
        this.callback = callback as AdCallbackDelegate
        val base64Data = (adContext as? Renderer)?.creative

        if (base64Data != null) {
            // Adaptive sizing needs adaptiveSizeAllowed to be exactly true; false, or null
            // settings, selects the fixed 320x50 banner.
            val refresher = adContext?.renderingSettings?.adaptiveSizeAllowed == true
            val size = if (refresher) {
                val adUnitWidth = Closeables.toDp(AppServices.getUsableWidth(activity))
                PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adUnitWidth)
            } else PAGBannerSize.BANNER_W_320_H_50

            PAGBannerAd.loadAd(placementData.slotId, PAGBannerRequest(size).apply { setAdString(base64Data) },
                    PangleBannerLoadListener(WeakReference(this@PangleBannerAdapter)))
        } else callback.a(AdError2(AdErrorCode.NO_FILL, "Pangle hb banner returned no fill"))
    }

    override fun isEnabled(): Boolean = enabled

    override fun destroy() {
        bannerAd?.destroy()
    }

    override fun isRefreshable(): Boolean = refreshable

    override suspend fun getBiddingToken(activity: Activity): Any? {
        // Suspends until PangleBiddingCallback resumes the continuation; cancelling the calling
        // coroutine cancels the wait.
        return suspendCancellableCoroutine { cancellableContinuation ->
            PAGSdk.getBiddingToken(activity, PAGBiddingRequest().apply { slotId = placementData.slotId }, PangleBiddingCallback(cancellableContinuation))
        }
    }

    override fun getBannerSize(activity: Activity): BannerSize2 {
        // Before a successful load, or when the ad reports no size, the standard size is returned.
        return bannerAd?.bannerSize?.run {
            BannerSizeFixed(width, height)
        } ?: BannerSizeStandard
    }

    override fun getCreativeApi(): AdCapabilities = creativeApi

    /**
     * Returns the loaded banner's view. With no loaded ad or no view, error code 1 goes through
     * callback (when set) and null is returned. The callback hook runs before the view check, so
     * an ad without a view reaches both the hook and the error.
     */
    override fun show(): View? {
        bannerAd?.let { ad ->
            callback?.g()
            ad.bannerView?.let {
                return it
            }
        }

        callback?.let {
            AdHelpers.emitError(1, "Pangle failed to show hb banner ad. View was empty.", it)
        }
        return null
    }

}
