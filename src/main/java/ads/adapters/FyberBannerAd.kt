/*
 * Adapts a Fyber banner spot to the app's ad interfaces. loadAd2 attaches one listener to both the
 * unit controller and the ad spot, starts loading with the request's bid and creates an empty
 * LinearLayout. show later binds the controller into that layout and returns it. The lazy SDK
 * objects are shared by load, show and destroy2, and loadAd2 must run before show because
 * bannerView stays null until then.
 */
package ads.adapters

import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.CreativeApi
import ads.model.LegislationData
import adError.AdError as AdError2
import adError.AdErrorCode
import adapter.fyber.FyberImpressionUtils
import adapter.fyber.FyberInitializer
import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import ui.BannerAdView
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FyberBannerAd(
    private val creativeApi: CreativeApi,
    val placements: Map<*, *>,
) : InterstitialAd2, AdNetworkProvider, BannerAdView {
    private val placementData = placements.lazyParse<FyberPlacementData>()

    private val unitController by lazy { InneractiveAdViewUnitController() }

    private val adSpot by lazy { InneractiveAdSpotManager.get().createSpot() }

    private val adLoader by lazy { FyberInitializer() }

    private var bannerView: LinearLayout? = null

    private var callback: AdEventCallback? = null

    /**
     * Suspends on the Default dispatcher until FyberImpressionUtils.awaitInitialization returns;
     * the context is not used.
     */
    override suspend fun initialize3(context: Context) =
        withContext(Dispatchers.Default) {
            FyberImpressionUtils.awaitInitialization()
        }

    override suspend fun loadAd2(
        activity: Activity,
        callback: AdEventHandler,
        params: AdLoadParams,
    ) {
        if (params is AdRequestWithId) {
            // The cast throws if the handler is not an AdEventCallback. The field holds the
            // callback strongly for show, while the listener below holds it only weakly; destroy2
            // clears the field.
            this.callback = callback as AdEventCallback

            val adListener = InneractiveAdListener(WeakReference(callback))

            unitController.setEventsListener(adListener)

            adSpot.addUnitController(unitController)

            adSpot.setRequestListener(adListener)

            adSpot.loadAd(params.bid)

            // The container is created after loadAd is called and stays empty until show binds the
            // unit controller into it.
            bannerView = LinearLayout(activity)
        } else {
            (callback as AdEventCallback).onError(AdError2(AdErrorCode.OTHER, "Unsupported loading payload"))
        }
    }

    override fun isReady2() = true

    override fun createView(activity: Activity) = AdSize2.NORMAL

    /**
     * Reading adSpot and unitController here creates them if loadAd2 never ran, only to destroy
     * them.
     */
    override fun destroy2() {
        adSpot.destroy()
        bannerView = null
        callback = null
        unitController.destroy()
    }

    override fun showAdSuspend(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        callbackAction: CallbackAction,
    ) {
        adLoader.initialize(activity, placementData.value.appId, resumeHandler, callbackAction)
    }

    override val info: CreativeApi
        get() = creativeApi

    override fun show(): View? =
        if (adSpot.isReady) {
            unitController.bindView(bannerView)
            callback?.onShowStarted()
            bannerView
        } else {
            callback?.let { e_2.n(1, "Fyber not ready to show banner ad.", it) }
            null
        }
}
