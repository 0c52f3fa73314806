/*
 * Loads and shows a rewarded ad through AppLovin MAX for the mediation layer. initialize passes
 * the sdkKey from the lazily parsed placement data to AppLovinSdkHelper. load builds a
 * MaxRewardedAd for the placement zone and attaches an AppLovinRewardedListener, and show displays
 * that ad once MAX reports it ready. The listener reaches this object through a weak reference and
 * reports to callback, which load sets and destroy clears. The shared pendingCompletion deferred
 * makes a load wait until an ad already on screen is hidden.
 */
package ads.applovin

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.LoadingPayload
import ads.api.RewardedAd2
import adError.AdError as AdError2
import adError.AdErrorCode
import ads.mediation.MediatedAd
import ads.model.LegislationData
import ads.AppServices
import android.app.Activity
import applovin.ApplovinInitData
import applovin2.ApplovinPlacementData
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.mbridge.msdk.config.component.base.e_2
import kotlinx.coroutines.CompletableDeferred
import java.lang.ref.WeakReference

/**
 * Implementación de anuncios Rewarded usando Applovin MAX.
 *
 * Soporta precarga lógica: si ya existe un anuncio pendiente de completar
 * (`pendingCompletion`), espera a que se cierre antes de cargar el nuevo.
 *
 * El valor enviado a MAX es [LoadingPayload.multiplier] multiplicado por
 * [LoadingPayload.infoRewardValue] (1.0 si no existe).
 */
internal class AppLovinRewardedAd(
    private val appServices: AppServices,
    placements: Map<String, String>,
    private val testMode: Boolean,
) : RewardedAd2, MediatedAd {
    /**
     * Parsed on first access, so initialize and load share the same parsed placement.
     */
    private val placement: Lazy<ApplovinPlacementData> =
        lazy { placements.toJsonElement<ApplovinPlacementData>() }

    var rewardedAd: MaxRewardedAd? = null
    var callback: AdEventHandler? = null

    override suspend fun load(
        activity: Activity,
        handler: AdEventHandler,
        payload: AdLoadParams,
    ) {
        // A payload of any other type is reported as an invalid request, and the load stops before
        // callback or MAX is touched.
        val loadParams = payload as? LoadingPayload ?: run {
            handler.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Incorrect loading payload"))
            return
        }
        callback = handler

        // Suspends until the previously shown ad is hidden; only a true result lets the load go
        // on, and only then is the deferred cleared.
        pendingCompletion?.let {
            val completed = it.await()
            if (!completed) return
        }
        pendingCompletion = null

        val data = placement.value
        val listener = AppLovinRewardedListener(WeakReference(this))

        // Locks on the shared set itself while adding the zone id, so concurrent loads don't add
        // to it at the same time.
        synchronized(AppLovinSdkHelper.b2bUnitIds) {
            AppLovinSdkHelper.b2bUnitIds.add(data.zoneId)
        }
        // Exclusions are applied to the SDK only for placements that are not caching.
        if (!data.caching) {
            AppLovinSdkHelper.applyB2bExclusions(AppLovinSdk.getInstance(activity.applicationContext))
        }

        val ad = MaxRewardedAd.getInstance(data.zoneId)
        ad.setListener(listener)
        loadParams.specific?.forEach {
            ad.setLocalExtraParameter(it.key, it.value)
        }
        // Example: multiplier 2.0 with infoRewardValue 5.0 sends "10.0", and with no
        // infoRewardValue it sends "2.0". With no multiplier the parameter is not set at all.
        loadParams.multiplier?.let {
            ad.setExtraParameter("jC7Fp", (it * (loadParams.infoRewardValue ?: 1.0)).toString())
        }

        ad.loadAd()
        ad.setRevenueListener(RevenueForwarder(handler))
        // Stored only after the load is started, so until then show finds no ad.
        rewardedAd = ad
    }

    override fun destroy() {
        rewardedAd?.destroy()
        rewardedAd = null
        callback = null
    }

    override fun initialize(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        callbackAction: CallbackAction,
    ) {
        AppLovinSdkHelper.initialize2(
            ApplovinInitData(
                sdkKey = placement.value.sdkKey,
                activity = activity,
                testMode = testMode,
                appServices = appServices,
            ),
            callbackAction,
            resumeHandler,
        )
    }

    override fun show(activity: Activity) {
        // Read once, so the null check and the readiness check apply to the same instance.
        val ad = rewardedAd
        if (ad != null && ad.isReady) {
            callback?.onShowStarted()
            rewardedAd?.let {
                it.showAd(activity)
                return
            }
        }
        // Reached when no ad is held or MAX doesn't report it ready; nothing is sent when callback
        // is null.
        callback?.let { e_2.o(1, "Applovin mediation ad not ready", it) }
    }

    companion object {
        // Se crea al mostrarse un anuncio y se completa al cerrarse; la siguiente carga lo espera.
        var pendingCompletion: CompletableDeferred<Boolean>? = null
    }
}
