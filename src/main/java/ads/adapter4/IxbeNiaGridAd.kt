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

/**
 * The Fyber rewarded ad of this factory set: it renders a bid's creative as [FyberInterstitialAd]
 * does, and its video content controller reports the reward when the video plays to its end.
 */
class IxbeNiaGridAd(
    private val creativeApi: AdCapabilities,
    private val placements: Map<String, Any>,
) : AdFormatAdapter, AdLoaderHelper {

    private val placementData = lazy { Gson().fromJson(placements["data"] as String, FyberPlacementData::class.java) }
    private val unitController = lazy { InneractiveFullscreenUnitController() }
    private val videoController = lazy { InneractiveFullscreenVideoContentController() }
    private val spot = lazy { InneractiveAdSpotManager.get().createSpot() }
    private val loader = lazy { InneractiveInitializer() }

    private var callback: AdCallback? = null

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
            videoController.value.setEventsListener(VideoContentEventsListener(WeakReference(callback), 1))
            unitController.value.addContentController(videoController.value)
            spot.value.apply {
                addUnitController(unitController.value)
                setRequestListener(listener)
                loadAd(context.creative)
            }
        } else {
            callback.onLoadFailed(AdError2(AdErrorCode.OTHER, "Unsupported loading payload"))
        }
    }

    override fun destroy() {
        spot.value.destroy()
        callback = null
        unitController.value.destroy()
        videoController.value.destroy()
    }

    override suspend fun getBidToken(activity: Activity): Any? = withContext(Dispatchers.Default) { }

    override fun getCapabilities(): AdCapabilities = creativeApi

    override fun show(activity: Activity) {
        if (spot.value.isReady) {
            callback?.onShowRequested()
            unitController.value.show(activity)
        } else {
            callback?.let { reportShowFailure(1, "Fyber not ready to show rewarded ad.", it) }
        }
    }
}
