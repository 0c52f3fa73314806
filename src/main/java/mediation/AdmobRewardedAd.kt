/*
 * Loads a rewarded ad through AdRequestFactory2 and AdLoader, then shows it later. loadAd stores
 * the callback and starts a load only for a TailMediation context. show uses rewardedAd, which
 * release clears, and only logs while it is null. The config, the payload and the IBA configurator
 * are parsed or built lazily on first use.
 */
package mediation

import ads.AppServices
import ads.config.RewardedConfig
import ads.listener.AdEventForwarder
import ads.loader2.AdLoader
import ads.loader2.LoadedAd
import ads.model.AdError2
import ads.model.AdErrorCode
import ads.payload.GooglePayloadData
import ads.sdk.init.AdLoadCallback
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.TailMediation
import app.auth.SplashCallback
import ads.type.AdData
import ads.type.AdType2
import admob.adapter.AdMobInitializer
import android.app.Activity
import app.analytics.AdLogger
import app.async.labelFor
import app.services.IbaConfigurator
import dramerex.gs_2
import java.lang.ref.WeakReference

internal class AdmobRewardedAd(
    private val appServices: AppServices,
    params: Map<String, Any?>,
    payload: Map<String, Any?>,
    private val nonPersonalized: Boolean
): AdFormatAdapter {
    var rewardedAd: LoadedAd? = null
    var callback: AdCallback? = null
    private val config = lazy { params.mapToClass<RewardedConfig>() }
    private val payloadParams = lazy { payload.mapToClass<GooglePayloadData>() }
    /**
     * Built once, this wraps a new AppServices that carries five of the injected services' fields.
     */
    private val ibaConfigurator = lazy {
        IbaConfigurator(
            appServices.applicationContext,
            AppServices(
                appServices.adRepository,
                appServices.externalDispatcher,
                appServices.config,
                appServices.topicRepository,
                appServices.analytics,
            ),
        )
    }

    override fun initialize(activity: Activity, data: AdData, callback: SplashCallback, loadCallback: AdLoadCallback) {
        AdMobInitializer.initialize(activity, loadCallback, callback)
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, adMediation: AdContext) {
        this.callback = callback
        AdRequestFactory2.activityRef = WeakReference(activity)

        // When the config is disabled the placement is null, so populateRequest adds no placement
        // extras.
        val adPlacement = if (config.value.enabled) labelFor(AdType2.REWARDED) else null

        when (adMediation) {
            is TailMediation -> {
                // The tail score becomes the CPM and the adjustment factor its multiplier. The
                // continuation gets weak references, so a pending load does not keep this adapter
                // or the callback alive.
                AdLoader.loadAd(
                    AdRequestFactory2.getAdRequest(
                        context = activity.applicationContext,
                        adUnitId = config.value.unitId,
                        isEeaUser = nonPersonalized,
                        admobIbaConfigurator = ibaConfigurator.value,
                        payloadParams = payloadParams.value,
                        adPlacement = adPlacement,
                        cpmValue = adMediation.tailMediationScore,
                        cpmMultiplier = adMediation.tailMediationAdjustmentFactor,
                        adType = "Rewarded",
                    ),
                    CreateAdapterContinuation(WeakReference(this), WeakReference(callback)),
                )
            }

            else -> {
                // Any other mediation context fails at once, without building a request.
                callback.onLoadFailed(
                    AdError2(
                        AdErrorCode.SDK_INVALID_REQUEST,
                        "Incorrect loading payload"
                    )
                )
            }
        }
    }

    override fun release() {
        rewardedAd = null
    }

    override fun show(activity: Activity) {
        rewardedAd?.let { ad ->
            callback?.onShowStarted()
            (ad as gs_2).apply {
                b.o = true
                b.p = true
                show(activity, AdEventForwarder(callback = WeakReference(callback)))
            }
        } ?: run {
            // With no callback set, for example before loadAd has run, nothing is logged.
            callback?.let {
                AdLogger.log(1, "Admob rewarded not ready to show", it)
            }
        }
    }
}
