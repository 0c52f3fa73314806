/*
 * Loads and shows a fullscreen ad through the Inneractive SDK, and serves as a base that
 * subclasses extend by overriding videoController and format. initialize starts the SDK with the
 * app ID from the placement JSON. loadAd attaches a FyberFullscreenListener, plus the video
 * content controller when one exists, to a fullscreen unit controller and requests the creative on
 * an ad spot. show presents the ad once the spot is ready. The callback is kept for show and
 * cleared by destroy.
 */
package ads.adapter4

import ads.error.AdError2
import ads.error.AdErrorCode
import loading.AdLoadCallback
import app.auth.SplashCallback
import ads.logging.AdLogger.logShowError as reportShowFailure
import ads.model.CreativeApi as AdCapabilities
import ads.model.AdData as NetworkData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.Renderer
import android.app.Activity
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.google.gson.Gson
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import fyber.InneractiveInitializer
import fyber.VideoContentEventsListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class FyberInterstitialAd(
    private val creativeApi: AdCapabilities,
    private val placements: Map<String, Any>,
) : AdFormatAdapter, AdLoaderHelper {

    /**
     * Parsed lazily from the JSON string under "data"; the first read happens in initialize, where
     * a missing or non-String value throws.
     */
    private val placementData = lazy { Gson().fromJson(placements["data"] as String, FyberPlacementData::class.java) }
    private val unitController = lazy { InneractiveFullscreenUnitController() }
    private val spot = lazy { InneractiveAdSpotManager.get().createSpot() }
    private val loader = lazy { InneractiveInitializer() }

    private var callback: AdCallback? = null

    /** The rewarded ad's video content controller, which reports the reward (FyberRewardedAd); the interstitial has none. */
    protected open val videoController: Lazy<InneractiveFullscreenVideoContentController>? = null
    /** The format named in a failed show's message. */
    protected open val format = "interstitial"

    /**
     * Always enabled, unlike the banner loader, which takes its flag from the constructor.
     */
    override fun isEnabled(): Boolean = true

    override fun initialize(
        activity: Activity,
        data: NetworkData,
        splashListener: SplashCallback,
        loadListener: AdLoadCallback
    ) {
        loader.value.initialize(activity, placementData.value.appId, splashListener, loadListener)
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, context: AdContext) {
        if (context is Renderer) {
            this.callback = callback
            val listener = FyberFullscreenListener(WeakReference(callback))
            unitController.value.setEventsListener(listener)
            // This is null here, so the block is skipped; when a subclass supplies a controller,
            // its listener gets the same callback with value 1, and the controller is added before
            // the unit controller joins the spot.
            videoController?.value?.let {
                it.setEventsListener(VideoContentEventsListener(WeakReference(callback), 1))
                unitController.value.addContentController(it)
            }
            spot.value.apply {
                addUnitController(unitController.value)
                setRequestListener(listener)
                loadAd(context.creative)
            }
        } else {
            callback.onLoadFailed(
                AdError2(AdErrorCode.OTHER, "Unsupported loading payload")
            )
        }
    }

    /**
     * Each lazy value is read here, so calling destroy without a prior loadAd still creates and
     * then destroys the spot and controllers.
     */
    override fun destroy() {
        spot.value.destroy()
        callback = null
        unitController.value.destroy()
        videoController?.value?.destroy()
    }

    override suspend fun getBidToken(activity: Activity): Any? = withContext(Dispatchers.Default) { }

    override fun getCapabilities(): AdCapabilities = creativeApi

    override fun show(activity: Activity) {
        if (spot.value.isReady) {
            callback?.onShowRequested()
            unitController.value.show(activity)
        } else {
            // With the default format, the logged message reads "Fyber not ready to show
            // interstitial ad." and uses code 1.
            callback?.let { reportShowFailure(1, "Fyber not ready to show $format ad.", it) }
        }
    }
}
