/*
 * Drives a Unity rewarded ad in three steps. loadAd2 initializes the SDK, and showAdSuspend stores
 * the handler and requests a load reported by RewardedLoadListener. show then plays the ad, and
 * RewardedShowListener signals the reward only for a completed view.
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
import android.app.Activity
import com.ixtenix.inventory.navidad.adapters.applifier.common.UnityPlacements
import com.unity3d.ads.UnityAds
import lambdas.ArgumentLambdas
import unitysdk.ErrorMapper
import unitysdk.UnityInitializer

class UnityRewardedAd(placements: Map<*, *>) : RewardedAd2 {

  var callback: AdEventHandler? = null
  val placementsLazy: Lazy<Any?> = lazy(ArgumentLambdas(23, placements))
  val errorMapperLazy: Lazy<Any?> = lazy(ServiceFactory(2))
  var showListener: RewardedShowListener? = RewardedShowListener(this)
  var loadListener: RewardedLoadListener? = RewardedLoadListener(this)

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
    // This call passes four arguments, where the banner and interstitial classes pass false as a
    // fifth.
    UnityInitializer.initialize(
      activity,
      placements,
      resumeHandler,
      callbackAction,
    )
  }

  override suspend fun showAdSuspend(
    activity: Activity,
    callback: AdEventHandler,
    params: AdLoadParams,
  ) {
    this.callback = callback
    // Without an initialized SDK no load is requested, and the handler gets SDK_NOT_INITIALIZED at
    // once.
    if (UnityInitializer.isInitialized) {
      UnityAds.load(placements.placement, loadListener)
    } else {
      callback.onError(
        AdError2(AdErrorCode.SDK_NOT_INITIALIZED, "Sdk initialization failed")
      )
    }
  }

  override fun show(activity: Activity) {
    // The start event is reported before the SDK call, whether or not the show then succeeds.
    callback?.onShowStarted()
    UnityAds.show(activity, placements.placement, showListener)
  }

  override fun destroy2() {
    loadListener = null
    showListener = null
  }
}
