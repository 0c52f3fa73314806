/*
 * Loads an AdMob banner for the mediation layer and hands out its view. showAdSuspend builds the
 * request through AdMobRequestBuilder from lazily parsed placement and extras maps. It then picks
 * an adaptive or fixed size, starts loading on the main thread, and keeps the AdView and callback
 * in fields. show returns that view or reports that it is not ready, and destroy2 releases it.
 * loadAd2 is a separate SDK setup path that runs on the task executor's scope.
 */
package app.ads5

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adError.AdError as AdError2
import adError.AdErrorCode
import adextras.AdapterExtras
import adplacements.AdapterPlacements
import adrequest.Settings
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InitSuccess
import ads.api.InterstitialAd2
import ads.api.MediationLoadParams
import ads.model.AdSize2
import ads.model.AdType2
import ads.model.LegislationData
import android.app.Activity
import android.view.View
import ads.AppServices
import app.flags.Flags
import app.dorsatia.MobileDorsaTia
import app.media.util.AppUtils
import com.google.ads.mediation.AdMobAdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.mbridge.msdk.config.component.base.ShowErrors
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import services.AdTypeResolver
import services.ScopeHolder

class AdMobBannerAd(
    val appServices: AppServices,
    placements: Map<*, *>,
    extras: Map<*, *>,
    val adaptiveEnabled: Boolean
) : InterstitialAd2 {

    private val adUnitConfig = lazy {
        AdapterPlacements.fromMap(placements)
    }

    private val targetingConfig = lazy {
        AdapterExtras.fromMap(extras)
    }

    /**
     * Reading this value also parses both maps above, since it pairs the extras' targeting with
     * the placement's CCPA flag.
     */
    private val adSettings = lazy {
        Settings(
            targetingConfig.value.targeting,
            adUnitConfig.value.isCCPA
        )
    }

    var listener: AdEventCallback? = null

    var adView: AdView? = null

    override suspend fun showAdSuspend(
        activity: Activity,
        handler: AdEventHandler,
        params: AdLoadParams?
    ) {
        // This cast throws ClassCastException unless the handler is an AdEventCallback. show later
        // notifies this stored listener.
        val callback = handler as AdEventCallback
        this.listener = callback

        // The shared builder object keeps the activity only through a weak reference, so it does
        // not hold the activity alive.
        AdMobRequestBuilder.activityRef = WeakReference(activity)

        // This is null unless the placement asks for the ad type to be sent.
        val s = if (adUnitConfig.value.sendAdType) AdTypeResolver.resolve(AdType2.BANNER) else null

        if (params is MediationLoadParams) {
            val request = AdMobRequestBuilder.buildAdRequest(
                activity.applicationContext,
                adaptiveEnabled,
                adSettings.value,
                targetingConfig.value,
                s,
                params.price,
                params.payload,
                "Banner"
            )

            val adView = AdView(activity)
            adView.setAdUnitId(adUnitConfig.value.adUnitId)

            // The adaptive size is used only when both flag settings are on and
            // disableAdaptiveBanners is not true, so a null value still allows it. Its width is
            // the usable screen width converted to dp.
            val size = if (this.appServices.flagService.settings.adaptiveBannersEnabled &&
                this.appServices.flagService.settings.smartBannerEnabled &&
                targetingConfig.value.disableAdaptiveBanners != true
            ) AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity,
                AppUtils.pxToDp(AppServices.getUsableWidth(activity))
            ) else AdSize.BANNER

            adView.setAdSize(size)
            adView.setAdListener(
                AdMobAdListener(
                    1,
                    WeakReference(this),
                    WeakReference(handler)
                )
            )
            adView.setOnPaidEventListener { adValue ->
                callback.onPaidEvent(adValue, adView)
            }
            // AdView.loadAd must be called on the main thread, while this suspend function may be
            // running on another dispatcher.
            withContext(Dispatchers.Main) {
                adView.loadAd(request)
            }

            // The view is assigned only after loading starts, so show reports not ready until
            // then.
            this.adView = adView
        } else {
            // Any other params, including null, are rejected without creating a view.
            handler.onError(
                AdError2(
                    AdErrorCode.SDK_INVALID_REQUEST,
                    "Incorrect loading payload"
                )
            )
        }
    }

    override fun createView(activity: Activity): AdSize2 {
        val sdk = if (this.appServices.flagService.settings.adaptiveBannersEnabled &&
            this.appServices.flagService.settings.smartBannerEnabled &&
            targetingConfig.value.disableAdaptiveBanners != true
        ) AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            activity,
            AppUtils.pxToDp(AppServices.getUsableWidth(activity))
        ) else AdSize.BANNER
        // This writes into the shared MAX_ADAPTIVE instance, so every holder of it sees the latest
        // size.
        AdSize2.MAX_ADAPTIVE.apply {
            this.height = sdk.height
            this.width = sdk.width
        }

        return AdSize2.MAX_ADAPTIVE
    }

    override fun destroy2() {
        adView?.destroy()
        adView = null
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

    override fun show(): View? {
        val view = this.adView

        return if (view != null) {
            val callback = this.listener
            callback?.onShowStarted()
            view
        } else {
            // Without a listener there is nobody to notify, so null is returned silently.
            val callback = this.listener ?: return null
            ShowErrors.notifyBannerNotReady(1, "Admob banner ad not ready to show", callback)
            null
        }
    }
}
