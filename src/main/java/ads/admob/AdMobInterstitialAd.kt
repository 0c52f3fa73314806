/*
 * Wraps a Google Mobile Ads interstitial behind the RewardedAd2 interface. load() runs the SDK
 * start-up on the ScopeHolder scope. loadAd() builds a request from the lazily built placement,
 * targeting and extras values and loads on the main thread. InterstitialLoadCallback.onAdLoaded
 * fills interstitialAd, which show() displays, and show() reports a not-ready error when it is
 * empty.
 */
package ads.admob

import android.app.Activity
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ads.AppServices
import app.ads.dorlebex.DorlebexDataSupplier
import ads.api.RewardedAd2
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.extras.RequestExtras
import ads.model.AdType2
import ads.model.LegislationData
import ads.payload.GooglePayloadData
import ads.placement.PlacementConfig
import ads.util.AdTypeResolver
import ads.util.ScopeHolder
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler

class AdMobInterstitialAd(
    private val appServices: AppServices,
    placements: Map<*, *>,
    map: Map<*, *>,
    private val mediationEnabled: Boolean,
) : RewardedAd2 {

    /**
     * Built on first access from the constructor maps. Each value is cast where it is used, so a
     * value of another type throws ClassCastException there.
     */
    private val adapterPlacements by lazy(DorlebexDataSupplier(14, placements))
    private val targeting by lazy(DorlebexDataSupplier(15, map))
    private val extras by lazy(
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.h_2(this, 10),
    )
    /**
     * Public so InterstitialLoadCallback can store the loaded ad. It is null until then and after
     * destroy(), and a null value sends show() down its error path.
     */
    var interstitialAd: InterstitialAd? = null
    private var listener: AdEventHandler? = null

    override suspend fun loadAd(activity: Activity, eventHandler: AdEventHandler, params: AdLoadParams) {
        listener = eventHandler
        // The ad type is resolved only when the placement config is enabled; otherwise null goes
        // to the request builder.
        val adType = if ((adapterPlacements as PlacementConfig).enabled) AdTypeResolver.resolve(AdType2.INTERSTITIAL) else null
        val request = AdRequests.build(
            activity.applicationContext,
            mediationEnabled,
            extras as RequestExtras,
            targeting as GooglePayloadData,
            adType,
        )
        withContext(Dispatchers.Main) {
            loadInterstitialContent(activity, this@AdMobInterstitialAd, request, eventHandler)
        }
    }

    override fun destroy() {
        interstitialAd = null
    }

    override fun load(
        activity: Activity,
        data: LegislationData,
        resultListener: ResumeHandler,
        stateListener: CallbackAction,
    ) {
        val scope = (appServices.taskExecutorService as ScopeHolder).scope
        scope.launch { loadInterstitial(activity, stateListener, resultListener) }
    }

    /**
     * Turns on immersive mode before showing and reports onShowStarted after show() returns. With
     * no ad, the error goes to the listener from the last loadAd, if there is one.
     */
    override fun show(activity: Activity) {
        interstitialAd?.apply {
            setImmersiveMode(true)
            show(activity)
            listener?.onShowStarted()
        } ?: listener?.let {
            com.mbridge.msdk.config.component.base.e_2.o(1, "Admob interstitial not ready to show", it)
        }
    }
}
