/*
 * Wraps a Google Mobile Ads AdView behind the InterstitialAd2 interface. load() launches the SDK
 * start-up (loadBanner) on the ScopeHolder scope, and returns without waiting for it. loadAd()
 * builds a request, sets up a new AdView with unit id, size and listeners, loads it on the main
 * thread and keeps it. show() returns that view, and getSize() reports the size a banner would
 * take.
 */
package ads.admob

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import admob.AdListenerForwarder
import android.app.Activity
import android.view.View
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ads.AppServices
import app.media.util.AppUtils
import app.ads.dorlebex.DorlebexDataSupplier
import ads.api.AdEventHandler
import ads.api.InterstitialAd2
import ads.api.AdLoadParams
import ads.extras.RequestExtras
import ads.model.AdSize2
import ads.model.AdType2
import ads.model.LegislationData
import ads.payload.GooglePayloadData
import ads.placement.PlacementConfig
import ads.util.AdTypeResolver
import ads.util.ScopeHolder
import java.lang.ref.WeakReference

class AdMobBannerAd(
    private val adSize: AdSize?,
    placements: Map<*, *>,
    map: Map<*, *>,
    private val adaptiveEnabled: Boolean,
    private val appServices: AppServices,
) : InterstitialAd2 {

    private val adapterPlacements by lazy(DorlebexDataSupplier(12, placements))
    private val targeting by lazy(DorlebexDataSupplier(13, map))
    private val extras by lazy(
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.h_2(this, 9),
    )
    /**
     * Assigned only after the main-thread load step returns. It is null before that and after
     * destroy(), so show() returns null and reports an error.
     */
    private var bannerView: AdView? = null
    private var listener: AdEventHandler? = null

    override suspend fun loadAd(activity: Activity, eventHandler: AdEventHandler, params: AdLoadParams) {
        listener = eventHandler
        val adType2 = if ((adapterPlacements as PlacementConfig).enabled) AdTypeResolver.resolve(AdType2.BANNER) else null
        val request = AdRequests.build(
            activity.applicationContext,
            adaptiveEnabled,
            extras as RequestExtras,
            targeting as GooglePayloadData,
            adType2,
        )
        val adView = AdView(activity)
        adView.setAdUnitId((adapterPlacements as PlacementConfig).adUnitId)
        // A size given to the constructor wins. Otherwise the anchored adaptive size for the
        // current orientation is used when both flag settings are on and targeting does not
        // disable adaptive banners; if not, the fixed 320x50 BANNER is used. For example, adSize
        // null, both flags true and disableAdaptiveBanners null gives adaptive, because null ==
        // true is false.
        adView.setAdSize(this.adSize ?: run {
            val disableAdaptive = (targeting as GooglePayloadData).disableAdaptiveBanners == true
            if (appServices.flagService.settings.adaptiveBannersEnabled &&
                appServices.flagService.settings.smartBannerEnabled &&
                !disableAdaptive
            ) {
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    activity,
                    AppUtils.pxToDp(AppServices.getUsableWidth(activity)),
                )
            } else {
                AdSize.BANNER
            }
        })
        adView.setAdListener(AdListenerForwarder(1, WeakReference(eventHandler)))
        adView.setOnPaidEventListener(
            com.applovin.impl.sdk.ad.e_2(9, eventHandler, adView),
        )
        // The AdView is loaded on the main thread, and bannerView is set only after this block
        // completes.
        withContext(Dispatchers.Main) {
            loadBannerContent(adView, request)
        }
        bannerView = adView
    }

    override fun getSize(activity: Activity): AdSize2 {
        // Makes the same choice as loadAd but ignores the constructor adSize.
        val disableAdaptive = (targeting as GooglePayloadData).disableAdaptiveBanners == true
        val bannerSize = if (appServices.flagService.settings.adaptiveBannersEnabled &&
            appServices.flagService.settings.smartBannerEnabled &&
            !disableAdaptive
        ) {
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity,
                AppUtils.pxToDp(AppServices.getUsableWidth(activity)),
            )
        } else {
            AdSize.BANNER
        }
        // Writes into the shared MAX_ADAPTIVE object and returns it, so every caller sees the
        // latest size. For example, BANNER sets 320 by 50.
        AdSize2.MAX_ADAPTIVE.height = bannerSize.height
        AdSize2.MAX_ADAPTIVE.width = bannerSize.width
        return AdSize2.MAX_ADAPTIVE
    }

    override fun destroy() {
        bannerView?.destroy()
        bannerView = null
    }

    override fun load(
        activity: Activity,
        data: LegislationData,
        resultListener: ResumeHandler,
        stateListener: CallbackAction,
    ) {
        // The cast assumes taskExecutorService is a ScopeHolder. A value of any other type throws
        // ClassCastException here.
        val scope = (appServices.taskExecutorService as ScopeHolder).scope
        scope.launch { loadBanner(activity, stateListener, resultListener) }
    }

    override fun show(): View? {
        val adView = bannerView
        if (adView != null) {
            // onShowStarted fires on every call that finds a stored view, not once per loaded ad.
            listener?.onShowStarted()
        } else {
            listener?.let {
                com.mbridge.msdk.config.component.base.e_2.o(1, "Admob banner ad not ready to show", it)
            }
        }
        return adView
    }
}
