/*
 * Loads and shows a banner through the Inneractive SDK. initialize must run first to start the SDK
 * with the app ID parsed from the placement JSON. loadAd then wires a FyberBannerListener into a
 * unit controller and an ad spot and requests the creative. show binds the controller into a
 * LinearLayout once the spot is ready. The callback passed to loadAd is kept for show, while SDK
 * events reach it only through a weak reference, and destroy releases the spot and controller and
 * drops the view and callback.
 */
package ads.adapter4

import ad.mediation2.AdCallbackDelegate
import ads.error.AdError2
import ads.error.AdErrorCode
import loading.AdLoadCallback
import ads.logging.AdLogger.logShowError as notifyShowFailure
import app.auth.SplashCallback
import ads.model.CreativeApi as AdCapabilities
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import ads.model.AdData as NetworkData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdLoaderHelper
import ads.state.BannerAdapter as BannerFormatAdapter
import ads.state.Renderer
import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.google.gson.Gson
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import fyber.InneractiveInitializer
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FyberBannerAd(
    private val placements: Map<String, Any>,
    private val creativeApi: AdCapabilities,
    private val enabled: Boolean,
    private val muted: Boolean = false,
) : BannerFormatAdapter, AdLoaderHelper {

    /**
     * Parsed on first use from the JSON string under "data"; a missing key or a non-String value
     * makes the cast throw at that point, which is normally inside initialize.
     */
    private val placementData = lazy { Gson().fromJson(placements["data"] as String, FyberPlacementData::class.java) }
    private val unitController = lazy { InneractiveAdViewUnitController() }

    private var bannerView: LinearLayout? = null
    private val spot = lazy { InneractiveAdSpotManager.get().createSpot() }

    private val loader = lazy { InneractiveInitializer() }
    /**
     * Set by loadAd and cleared by destroy; show uses it to report a requested or failed show.
     */
    private var callback: AdCallbackDelegate? = null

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
            // The callback must be an AdCallbackDelegate, or this cast throws.
            this.callback = callback as AdCallbackDelegate
            val listener = FyberBannerListener(WeakReference(callback))
            unitController.value.setEventsListener(listener)
            // The unit controller and request listener are attached before loadAd so the request
            // result reaches the listener.
            spot.value.apply {
                addUnitController(unitController.value)
                setRequestListener(listener)
                loadAd(context.creative)
            }

            // This is the container that show returns after binding the unit controller into it.
            bannerView = LinearLayout(activity)
        } else {
            (callback as AdCallbackDelegate).onLoadFailed(
                AdError2(AdErrorCode.OTHER, "Unsupported loading payload")
            )
        }
    }

    override fun isEnabled(): Boolean = enabled

    fun isMuted(): Boolean = muted

    override fun destroy() {
        spot.value.destroy()
        bannerView = null
        callback = null
        unitController.value.destroy()
    }

    override suspend fun getBidToken(activity: Activity): Any? = withContext(Dispatchers.Default) { }

    /**
     * Returns the maximum banner size supported.
     */
    fun getBannerMaxSize(activity: Activity): BannerSize2 {
        return BannerSizeStandard
    }

    /**
     * Returns the requested banner size.
     */
    override fun getBannerSize(activity: Activity): BannerSize2 {
        return BannerSizeStandard
    }

    override fun getCapabilities(): AdCapabilities = creativeApi

    /**
     * Returns null and logs a show failure with code 1 when the spot isn't ready.
     */
    override fun show(): View? = if (spot.value.isReady) {
        unitController.value.bindView(bannerView)
        callback?.onShowRequested()
        bannerView
    } else {
        callback?.let { notifyShowFailure(1, "Fyber not ready to show banner ad.", it) }
        null
    }
}
