/*
 * Loads and shows a YSONetwork banner. load keeps the handler and a weak reference to the
 * activity, then asks YSONetwork to load the placement key, with a YsoLoadCallback reporting the
 * result. show must come after load because it needs the stored activity to inflate a container
 * view. It then starts the SDK's banner show with a PresenterDisplayCallback that holds this
 * object weakly and returns the container for the caller to place. destroy empties and drops the
 * container and forgets the activity.
 */
package ads.yso

import ads.adapter.BannerEventHandler
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.BannerMode
import ads.model.LegislationData
import ads.yso.setup.YsoInitializer
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.placement.YsoPlacementData
import com.mbridge.msdk.config.component.base.e_2
import com.ysocorp.ysonetwork.YsoNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * Implementación de anuncios banner usando YSONetwork.
 */
internal class YsoBannerAd(
    placements: Map<String, String>,
) : InterstitialAd2, AdNetworkProvider {
    private val placementData by lazy { placements.toJsonElement<YsoPlacementData>() }

    var callback: AdEventHandler? = null
    var activityRef: WeakReference<Activity>? = null
    var bannerContainer: ViewGroup? = null

    override suspend fun prepare(context: Context) = withContext(Dispatchers.Default) {
        Unit
    }

    override suspend fun load(
        activity: Activity,
        handler: AdEventHandler,
        payload: AdLoadParams,
    ) {
        // The caller must pass a BannerEventHandler; any other handler makes this cast throw
        // ClassCastException.
        val bannerHandler = handler as BannerEventHandler
        withContext(Dispatchers.Default) {
            callback = bannerHandler
            activityRef = WeakReference(activity)
            // YSONetwork gets only a weak reference to the handler, so it stays reachable only
            // while this object holds it through callback.
            YsoNetwork.bannerLoad(placementData.key, YsoLoadCallback(WeakReference(bannerHandler)))
        }
    }

    override fun getBannerMode(activity: Activity): BannerMode = BannerMode.NORMAL

    override fun isAvailable(): Boolean = true

    override fun destroy() {
        bannerContainer?.removeAllViews()
        bannerContainer = null
        activityRef = null
    }

    override fun initialize(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        callbackAction: CallbackAction,
    ) = YsoInitializer.initialize(activity, resumeHandler)

    override fun getAdSize(): AdSize2? = null

    override fun show(): View? {
        // Without a live activity (load not yet called, destroy already called, or the activity
        // collected), the failure is reported and no view is returned.
        val activity = activityRef?.get() ?: run {
            callback?.let { e_2.o(1, "Yso: Ad not ready to show", it) }
            return null
        }
        bannerContainer = (activity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater).inflate(R.layout.tu_template_yso_banner_ad, null) as ViewGroup
        callback?.onShowStarted()
        YsoNetwork.bannerShow(placementData.key, PresenterDisplayCallback(WeakReference(this)), activity)
        return bannerContainer
    }
}
