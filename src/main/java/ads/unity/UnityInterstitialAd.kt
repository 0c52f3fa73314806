/*
 * Drives a Unity interstitial in three steps. loadAd2 initializes the SDK, and showAdSuspend
 * stores the handler and requests a load, whose result arrives through InterstitialLoadListener.
 * show then starts playback, and InterstitialShowListener reports back, with both listeners
 * reaching the handler and ErrorMapper through this object.
 */
package ads.unity

import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.RewardedAd2
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adError.AdError as AdError2
import adError.AdErrorCode
import ads.model.LegislationData
import adshow.AdShowable
import android.app.Activity
import com.ixtenix.inventory.navidad.adapters.applifier.common.UnityPlacements
import com.unity3d.ads.UnityAds
import lambdas.ArgumentLambdas
import unitysdk.ErrorMapper
import unitysdk.UnityInitializer

class UnityInterstitialAd(placements: Map<*, *>) : RewardedAd2, AdShowable {

    var callback: AdEventHandler? = null
    val placementsLazy: Lazy<Any?> = lazy(ArgumentLambdas(22, placements))
    val errorMapperLazy: Lazy<Any?> = lazy(ServiceFactory(1))
    var showListener: InterstitialShowListener? = InterstitialShowListener(this)
    var loadListener: InterstitialLoadListener? = InterstitialLoadListener(this)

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
        // The handler is stored before the initialization check, so the listeners can reach it
        // once the load completes.
        this.callback = callback
        if (UnityInitializer.isInitialized) {
            UnityAds.load(placements.placement, loadListener)
        } else {
            callback.onError(
                AdError2(
                    AdErrorCode.SDK_NOT_INITIALIZED,
                    "Sdk initialization failed",
                )
            )
        }
    }

    override fun show(activity: Activity) {
        // onShowStarted fires before UnityAds.show is called, so the handler sees it even if the
        // show later fails.
        callback?.onShowStarted()
        UnityAds.show(activity, placements.placement, showListener)
    }

    override fun destroy2() {
        // Only the listener references are dropped; callback stays set, and a later load or show
        // would pass null listeners.
        loadListener = null
        showListener = null
    }
}
