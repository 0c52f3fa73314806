/*
 * Adapts the rewarded format. loadAd builds an Adx request from lazily parsed placement and
 * payload maps and hands it to the shared loader with a callback router, while show presents
 * whatever ad is stored in adxRewardedAd. The listener given to loadAd is kept in
 * defaultAdListener and reused by show, so loadAd must run first.
 */
package ads.adx.adapter

import ads.AppServices
import ads.adapter2.AdLoadCallbackRouter
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData
import ads.listener.AdEventForwarder
import ads.loader2.AdLoader
import Yb.d_2 as RewardedAd
import ads.model.AdData
import ads.payload.GooglePayloadData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.Default
import ads.state.AdFormatAdapter
import ads.logging.AdLogger
import app.async.labelFor
import ads.model.AdType2
import app.auth.SplashCallback
import ads.error.AdError2
import ads.error.AdErrorCode
import admob.adapter.AdMobInitializer
import loading.AdLoadCallback
import android.app.Activity
import dramerex.gs_2
import banner2.AdSize2
import java.lang.ref.WeakReference

class AdxRewardedAd(
    val appServices: AppServices,
    googleRequestParams: Map<String, Any?>,
    googlePayload: Map<String, Any?>,
    val dodeso: Boolean
) : AdFormatAdapter {

    var adxRewardedAd: RewardedAd? = null
    /**
     * Each lazy value is parsed on its first access during loadAd and then reused by later loads.
     */
    val adxRequestParams = lazy { AdxPlacementData.fromMap(googleRequestParams) }
    val googleCPayload = lazy { GooglePayloadData.fromMap(googlePayload) }
    val adxIbaConfigurator = lazy { AdxIbaConfigurator(appServices) }
    var defaultAdListener: AdCallback? = null

    override fun initialize(activity: Activity, data: AdData, callbacks: SplashCallback?, wrapper: AdLoadCallback?) {
        AdMobInitializer.initialize(activity, wrapper, callbacks)
    }

    override suspend fun loadAd(activity: Activity, axonListener: AdCallback, payload: AdContext) {
        defaultAdListener = axonListener

        // A hybrid placement gets a request id labelled for the rewarded type, and that id is
        // passed on to the request builders.
        val hybridSetupRequestId = if (adxRequestParams.value.hybrid) {
            labelFor(AdType2.REWARDED)
        } else {
            null
        }

        // Only the Default loading payload is supported; any other payload fails the load with
        // SDK_INVALID_REQUEST, and no request is built.
        if (payload is Default) {
            // The router holds this adapter only through a weak reference, so a pending load does
            // not keep it from being collected.
            val loadedRewarded = AdLoadCallbackRouter(9, WeakReference(this))
            val googleParams = payload.targetingParams

            val request = if (googleParams != null) {
                // The screen size in dp serves as the banner size hint: 1080 by 2400 pixels at
                // density 3.0 gives 360x800, and any fraction is truncated.
                val displayMetrics = activity.resources.displayMetrics
                val densityFactor = displayMetrics.density
                val dpWidth = (displayMetrics.widthPixels / densityFactor).toInt()
                val dpHeight = (displayMetrics.heightPixels / densityFactor).toInt()
                val bannerSize = AdSize2(dpWidth, dpHeight)

                AdxAdRequests.buildAdRequestWithParams(
                    activity.applicationContext,
                    dodeso,
                    appServices,
                    adxIbaConfigurator.value,
                    googleCPayload.value,
                    adxRequestParams.value.placement,
                    googleParams,
                    bannerSize,
                    hybridSetupRequestId
                )
            } else {
                AdxAdRequests.buildAdRequest(
                    activity.applicationContext,
                    dodeso,
                    appServices,
                    adxIbaConfigurator.value,
                    googleCPayload.value,
                    adxRequestParams.value.placement,
                    hybridSetupRequestId
                )
            }
            AdLoader.loadAd(request, loadedRewarded)
        } else {
            axonListener.onLoadFailed(
                AdError2(
                    AdErrorCode.SDK_INVALID_REQUEST,
                    "Expected default loading payload"
                )
            )
        }
    }

    override fun destroy() {
        adxRewardedAd = null
    }

    override fun show(activity: Activity) {
        // Only a non-null adxRewardedAd is shown; after destroy, or before an ad is stored, the
        // else branch runs.
        adxRewardedAd?.let {
            // The stored ad must be a gs_2 or the cast throws, and two flags are set on its inner
            // object before it is shown.
            val rewardedAd = it as gs_2
            val ad = rewardedAd.b
            ad.o = true
            ad.p = true
            rewardedAd.show(activity, AdEventForwarder(4, WeakReference(defaultAdListener)))
            // onShown fires right after show is called, not from a later SDK callback.
            defaultAdListener?.onShown()
        } ?: run {
            // With no stored listener, which means loadAd never ran, a failed show does nothing at
            // all.
            defaultAdListener?.let { AdLogger.logShowError(1, "Adx rewarded not ready to show", it) }
        }
    }
}
