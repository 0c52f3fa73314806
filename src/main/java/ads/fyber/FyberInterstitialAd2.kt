/*
 * Drives one full-screen Fyber ad. loadAd runs the initializer with the placement's app id.
 * startLoading registers a request listener and the unit controller on the ad spot, then requests
 * an ad for the placement's slot id. show displays the ad through the controller once the spot
 * reports it is ready. The SDK objects are created on first access and shared by these methods,
 * and the request listener reads callback and controller back from this instance.
 */
package ads.fyber

import loading.AdLoadCallback
import ads.logging.AdLogger
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.model.AdData
import ads.adapter4.LazyProvider
import app.ads.adapter2.PlacementDataFactory
import app.auth.SplashCallback
import android.app.Activity
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import fyber.InneractiveInitializer
import java.lang.ref.WeakReference

class FyberInterstitialAd2(params: Map<*, *>?) : AdFormatAdapter {

    /**
     * This is set by startLoading and read by the request listener; after destroy clears it, every
     * notification is skipped.
     */
    var callback: AdCallback? = null

    private val placementData: Lazy<FyberPlacementData> = lazy(
        PlacementDataFactory(20, params) as () -> FyberPlacementData
    )

    val controller: Lazy<InneractiveFullscreenUnitController> = lazy(
        LazyProvider(21)
    )

    private val spot: Lazy<InneractiveAdSpot> = lazy(
        LazyProvider(22)
    )

    private val loader: Lazy<InneractiveInitializer> = lazy(
        LazyProvider(23)
    )

    override suspend fun loadAd(
        activity: Activity?,
        callback: AdCallback?,
        adContext: AdContext?
    ) {
        this.callback = callback
        spot.value.apply {
            // The listener holds this adapter weakly, so the SDK keeping the listener does not
            // keep the adapter alive.
            setRequestListener(FyberRequestListener(WeakReference(this@FyberInterstitialAd2)))
            addUnitController(controller.value)
        }.requestAd(
            InneractiveAdRequest(placementData.value.slotId)
        )
    }

    override fun show(activity: Activity) {
        if (spot.value.isReady) {
            controller.value.show(activity)
            // onShown fires right after show is called on the controller, not on a confirmation
            // from the SDK.
            callback?.onShown()
        } else {
            callback?.let {
                AdLogger.logShowError(1, "Fyber not ready to show interstitial ad.", it)
            }
        }
    }

    override fun initialize(
        activity: Activity,
        data: AdData,
        callback: SplashCallback,
        errorCallback: AdLoadCallback
    ) {
        loader.value.initialize(activity, placementData.value.appId, callback, errorCallback)
    }

    override fun destroy() {
        spot.value.destroy()
        controller.value.destroy()
        this.callback = null
    }
}
