/*
 * Wraps a Unity BannerView behind the shared ad interfaces: loadAd2 only initializes the SDK,
 * showAdSuspend stores the callback and creates and loads the banner, and show hands the view to
 * the caller. UnityBannerListener reaches the callback and mapper through this object, and
 * destroy2 releases the view and listener.
 */
package ads.unity

import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InterstitialAd2
import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adError.AdError as AdError2
import adError.AdErrorCode
import ads.model.AdSize2
import ads.model.LegislationData
import adshow.AdShowable
import android.app.Activity
import android.view.View
import com.ixtenix.inventory.navidad.adapters.applifier.common.UnityPlacements
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import lambdas.ArgumentLambdas
import unitysdk.ErrorMapper
import unitysdk.UnityInitializer

class UnityBannerAd(placements: Map<*, *>) : InterstitialAd2, AdShowable {
    var callback: AdEventCallback? = null
    var bannerView: BannerView? = null
    val placementsLazy: Lazy<Any?> = lazy(ArgumentLambdas(21, placements))
    val errorMapperLazy: Lazy<Any?> = lazy(ServiceFactory(0))
    var listener: UnityBannerListener? = UnityBannerListener(this)

    /**
     * The lazy value is cast on each read, so a value that is not UnityPlacements throws
     * ClassCastException at first use.
     */
    val placements: UnityPlacements
        get() = placementsLazy.value as UnityPlacements

    val errorMapper: ErrorMapper
        get() = errorMapperLazy.value as ErrorMapper

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        callbackAction: CallbackAction,
    ) {
        UnityInitializer.initialize(activity, placements, resumeHandler, callbackAction, false)
    }

    override suspend fun showAdSuspend(
        activity: Activity,
        callback: AdEventHandler,
        params: AdLoadParams,
    ) {
        // The handler must be an AdEventCallback; any other type throws ClassCastException before
        // anything is stored.
        val bannerCallback = callback as AdEventCallback
        this.callback = bannerCallback
        if (UnityInitializer.isInitialized) {
            val size = AdSize2.NORMAL
            val view =
                BannerView(
                    activity,
                    placements.placement,
                    UnityBannerSize(size.width, size.height),
                )
            view.listener = listener
            view.load()
            bannerView = view
        } else {
            bannerCallback.onError(
                AdError2(
                    AdErrorCode.SDK_NOT_INITIALIZED,
                    "Sdk initialization failed",
                )
            )
        }
    }

    override fun createView(activity: Activity): AdSize2 = AdSize2.NORMAL

    override fun show(): View? {
        // The view is returned after onShowStarted only when both the view and a callback exist;
        // otherwise the not-ready path runs and the possibly null view is returned.
        if (bannerView != null) {
            callback?.let {
                it.onShowStarted()
                return bannerView
            }
        }
        callback?.let { com.mbridge.msdk.config.component.base.e_2.n(1, "Ad not ready.", it) }
        return bannerView
    }

    override fun destroy2() {
        // Because listener is cleared here, a later showAdSuspend on this object would attach a
        // null listener to its new view.
        listener = null
        bannerView?.destroy()
        bannerView = null
    }
}
