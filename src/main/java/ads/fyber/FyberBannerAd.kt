/*
 * Adapts a Fyber banner placement to the app's BannerAdapter. initialize starts the SDK with the
 * placement's app id. loadAd stores the callback, wires a BannerRequestListener and a view
 * controller to one lazily created ad spot, requests the slot and prepares an empty LinearLayout.
 * show binds the controller into that layout once the spot reports ready. destroy unbinds the
 * view, destroys the spot and clears the layout and callback, after which show returns null.
 */
package ads.fyber

import ad.mediation2.AdCallbackDelegate
import ads.model.AdData
import ads.model.BannerSize
import ads.model.BannerSizeStandard
import ads.helpers.AdHelpers
import loading.AdLoadCallback
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import app.auth.SplashCallback
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import fyber.InneractiveInitializer
import java.lang.ref.WeakReference

class FyberBannerAd(private val placements: Map<String?, Any?>, private val enabled: Boolean = false) :
    BannerAdapter {

    /**
     * Parsed from placements on first access, in initialize or loadAd, and supplies appId and
     * slotId.
     */
    private val placementData: Lazy<FyberPlacementData> =
        lazy { FyberPlacementData.fromMap(placements) }

    internal val controller by lazy {
        InneractiveAdViewUnitController()
    }

    private val adSpot = lazy {
        InneractiveAdSpotManager.get().createSpot()
    }

    private val loader by lazy {
        InneractiveInitializer()
    }

    var callback: AdCallbackDelegate? = null

    private var bannerView: LinearLayout? = null

    override fun initialize(
        activity: Activity,
        adData: AdData,
        splashCallback: SplashCallback,
        adLoadCallback: AdLoadCallback
    ) {
        loader.initialize(activity, placementData.value.appId, splashCallback, adLoadCallback)
    }

    override suspend fun loadAd(
        activity: Activity?,
        callback: AdCallback?,
        adContext: AdContext?
    ) {
        // The callback must be an AdCallbackDelegate or null; any other AdCallback type makes this
        // cast throw ClassCastException. It is stored before the request goes out, so the request
        // listener can find it.
        this.callback = callback as AdCallbackDelegate?
        adSpot.value.setRequestListener(BannerRequestListener(WeakReference(this)))
        adSpot.value.addUnitController(controller)

        val request = InneractiveAdRequest(placementData.value.slotId)
        adSpot.value.requestAd(request)

        // The layout exists only from here until destroy; show treats a null layout as not ready.
        bannerView = LinearLayout(activity)
    }

    override fun destroy() {
        controller.unbindView(bannerView)
        adSpot.value.destroy()
        bannerView = null
        callback = null
    }

    /**
     * Returns the constructor flag, which defaults to false.
     */
    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * The activity is not read; the standard size is always returned, as in getBannerMaxSize.
     */
    override fun getBannerSize(activity: Activity): BannerSize {
        return BannerSizeStandard
    }

    fun getBannerMaxSize(activity: Activity): BannerSize {
        return BannerSizeStandard
    }

    override fun show(): View? {
        // Returns null and emits error code 1 when loadAd has not run, destroy has cleared the
        // layout, or the spot is not ready; the error is skipped when there is no callback.
        if (bannerView == null || !adSpot.value.isReady) {
            val message = "Fyber not ready to show banner ad."
            val cb = callback
            if (cb != null) {
                AdHelpers.emitError(1, message, cb)
            }
            return null
        }

        controller.bindView(bannerView)
        if (callback != null) {
            callback?.onShowRequested()
        }
        return bannerView
    }
}
