/*
 * Loads and shows an AdMob interstitial for the mediation layer. showAdSuspend builds the request
 * through AdMobRequestBuilder from lazily parsed placement and extras maps and starts
 * InterstitialAd.load on the main thread. The load callback stores the ad. show later presents
 * that ad with a full-screen callback, or reports that it is not ready. loadAd2 runs SDK setup on
 * the task executor's scope.
 */
package app.ads5

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adError.AdError as AdError2
import adError.AdErrorCode
import adextras.AdapterExtras
import admob.FullScreenContentListener
import adplacements.AdapterPlacements
import adrequest.Settings
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InitSuccess
import ads.api.MediationLoadParams
import ads.api.RewardedAd2
import ads.model.AdType2
import ads.model.LegislationData
import android.app.Activity
import ads.AppServices
import app.flags.Flags
import app.dorsatia.MobileDorsaTia
import app.dorsatia.ErrorMapper
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mbridge.msdk.config.component.base.ShowErrors
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import services.AdTypeResolver
import services.ScopeHolder

class AdMobInterstitialAd(
    val appServices: AppServices,
    placements: Map<*, *>,
    extras: Map<*, *>,
    val adaptiveEnabled: Boolean
) : RewardedAd2 {

    /**
     * This is a property delegate, so the placement map is parsed on first access and reused after
     * that.
     */
    private val adapterPlacements by lazy {
        AdapterPlacements.fromMap(placements)
    }

    private val targetingConfig = lazy {
        AdapterExtras.fromMap(extras)
    }

    private val adSettings = lazy {
        Settings(targetingConfig.value.targeting, adapterPlacements.isCCPA)
    }

    var listener: AdEventHandler? = null

    var interstitialAd: InterstitialAd? = null

    override suspend fun showAdSuspend(
        activity: Activity,
        handler: AdEventHandler,
        params: AdLoadParams?
    ) {
        // The handler is kept so show can report start or not-ready later.
        this.listener = handler

        AdMobRequestBuilder.activityRef = WeakReference(activity)
        val s = if (adapterPlacements.sendAdType) AdTypeResolver.resolve(AdType2.INTERSTITIAL) else null

        if (params is MediationLoadParams) {
            val request = AdMobRequestBuilder.getAdRequest(
                activity.applicationContext,
                adaptiveEnabled,
                adSettings.value,
                targetingConfig.value,
                s,
                params.price,
                params.payload,
                "Interstitial"
            )

            withContext(Dispatchers.Main) {
                InterstitialAd.load(
                    activity,
                    adapterPlacements.adUnitId,
                    request,
                    object : InterstitialAdLoadCallback() {
                        // Until this stores the ad, show takes the not-ready branch.
                        override fun onAdLoaded(ad: InterstitialAd) {
                            interstitialAd = ad
                            handler.onLoadFailed()
                        }

                        override fun onAdFailedToLoad(error: LoadAdError) {
                            // ErrorMapper converts the SDK error before it reaches the handler.
                            handler.onError(ErrorMapper.toAdRequestError(error))
                        }
                    }
                )
            }
        } else {
            // Any other params, including null, fail at once without a load.
            handler.onError(
                AdError2(
                    AdErrorCode.SDK_INVALID_REQUEST,
                    "Incorrect loading payload"
                )
            )
        }
    }

    override fun destroy2() {
        // This only drops the reference, so the next show reports not ready.
        interstitialAd = null
    }

    override fun loadAd2(
        activity: Activity,
        settings: LegislationData,
        onSuccess: ResumeHandler,
        onError: CallbackAction
    ) {
        (appServices.taskExecutorService as ScopeHolder).scope.launch {
            // With the debug flag on, success is reported at once and SDK setup is skipped.
            if (Flags.debugEnabled) {
                onSuccess.invoke(InitSuccess)
                return@launch
            }

            onError.invoke(ConsentApplier)

            withContext(Dispatchers.IO) {
                MobileDorsaTia.initialize(
                    activity,
                    onError,
                    onSuccess
                )
            }
        }
    }

    override fun show(activity: Activity) {
        // The block returns Unit, which is non-null, so the elvis branch runs only when no ad is
        // loaded.
        this.interstitialAd?.run {
            listener?.onShowStarted()
            // The callback holds the adapter weakly, so the ad does not keep it alive.
            fullScreenContentCallback = FullScreenContentListener(WeakReference(this@AdMobInterstitialAd), 3, false)
            setImmersiveMode(true)
            // The InterstitialAd is the innermost receiver here, so this calls the SDK's show
            // rather than recursing into this method.
            show(activity)
        } ?: run {
            // With no listener, the missing ad goes unreported.
            listener?.let {
                ShowErrors.notifyNotReady(
                    1,
                    "Admob interstitial not ready to show",
                    it
                )
            }
        }
    }
}
