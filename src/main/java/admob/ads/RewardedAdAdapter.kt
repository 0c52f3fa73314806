/*
 * Loads and shows AdMob rewarded ads. load stores the callback and builds a request from the
 * lazily read config, request data and payload. It starts the load with a callback router that
 * holds this adapter weakly. show needs rewardedAd to be set; it marks two flags on the SDK ad's
 * state and shows the ad with a WeakAdListener of kind 0.
 */
package admob.ads

import adapter.dorlebex.PlacementDataProvider
import admob.adapter.AdMobInitializer
import ads.AppServices
import ads.adapter.LazyValueProvider
import ads.adapter2.AdLoadCallbackRouter
import ads.config.AdConfig
import ads.logging.AdLogger
import ads.model.AdType
import ads.model.NetworkData
import ads.payload.AdData
import ads.payload.GooglePayloadData
import ads.state.AdCallback
import ads.state.FullScreenAdAdapter
import ads.state.LoadOptions
import ads.util.getDisplayValue
import dramerex.gs_2
import android.app.Activity
import app.init.InitListener
import app.init.InitOptions
import java.lang.ref.WeakReference

class RewardedAdAdapter(
    val appServices: AppServices,
    map: Map<String, Any?>?,
    payload: Map<String, Any?>,
    val isTestMode: Boolean
) : FullScreenAdAdapter {
    var proxy: AdCallback? = null
    var rewardedAd: Yb.d_2? = null
    val requestConfig: Lazy<Any?> = lazy(PlacementDataProvider(22, map))
    val payload: Lazy<Any?> = lazy(PlacementDataProvider(23, payload))
    val adRequestParams: Lazy<Any?> = lazy(LazyValueProvider(this, 22))

    override fun initialize(
        activity: Activity,
        data: NetworkData,
        options: InitOptions?,
        listener: InitListener?
    ) {
        AdMobInitializer.initialize(activity, listener, options)
    }

    override suspend fun load(
        activity: Activity,
        proxy: AdCallback?,
        options: LoadOptions?
    ) {
        this.proxy = proxy
        val requestConfig2 = this.requestConfig
        // Only a config whose testMode is true adds the rewarded display value to the request.
        // This is separate from the isTestMode constructor flag, which is also passed on.
        val displayValue: String? = if ((requestConfig2.value as AdConfig).testMode) {
            AdType.REWARDED.getDisplayValue()
        } else {
            null
        }
        val applicationContext = activity.applicationContext
        val adUnitId = (requestConfig2.value as AdConfig).adUnitId
        val requestParams = adRequestParams.value as AdData
        val payloadData = payload.value as GooglePayloadData
        Yb.c_2.a(
            AdmobRequests.buildAdRequest(
                applicationContext,
                adUnitId,
                isTestMode,
                requestParams,
                payloadData,
                displayValue
            ),
            AdLoadCallbackRouter(3, WeakReference(this))
        )
    }

    override fun show(activity: Activity) {
        val rewardedAd = this.rewardedAd
        if (rewardedAd != null) {
            val sdkAd = rewardedAd as gs_2
            val adState = sdkAd.b
            adState.o = true
            adState.p = true
            // Kind 0 makes the listener report revenue through AdMobInitializer and show failures
            // through AdRequestErrors.
            sdkAd.show(activity, WeakAdListener(proxy, rewardedAd, 0))
            val event = proxy
            if (event != null) {
                // onShown fires right after show is called, and the return skips the not-ready
                // log.
                event.onShown()
                return
            }
        }
        // Reached when no ad is loaded. It is also reached after a show when proxy is null; then
        // nothing is logged, because event2 is null too.
        val event2 = proxy
        if (event2 != null) {
            AdLogger.logShowError(1, "Admob rewarded not ready to show", event2)
        }
    }

    override fun destroy() {
        // After this, show takes the not-ready path.
        this.rewardedAd = null
    }
}
