/*
 * Loads and shows an AppLovin rewarded ad. loadAd2 applies privacy consent and starts the AppLovin
 * SDK when needed. showAdSuspend stores the handler and a new listener, then preloads an
 * AppLovinIncentivizedInterstitial for the zone. show displays it only when the SDK reports it
 * ready, resetting the reward and dismiss flags first. destroy2 drops the ad objects, callback and
 * listener.
 */
package ads.applovin2

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler

import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InitSuccess

import ads.model.LegislationData

import ads.privacy.PrivacyConsentApplier
import ads.privacy.SdkInitListener

import applovin2.ApplovinPlacementData

import ads.mediation.PlacementDataProvider

import android.app.Activity

import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

import java.lang.ref.WeakReference

class RewardedAd2(placements: Map<*, *>) : ads.api.RewardedAd2 {

  private val placementId = lazy(PlacementDataProvider(14, placements))

  /**
   * Passed as the ad to show; it may be null.
   */
  internal var lastAd: AppLovinAd? = null

  internal var ad: AppLovinIncentivizedInterstitial? = null

  internal var listener: AppLovinAdListener? = null

  /**
   * Both flags are reset to false at the start of every show.
   */
  internal var isDismissed = false

  internal var isRewardGranted = false

  internal var callback: AdEventHandler? = null

  override suspend fun showAdSuspend(
    activity: Activity,
    eventHandler: AdEventHandler,
    loadParams: AdLoadParams
  ) {
    callback = eventHandler
    val adListener = AppLovinAdListener(1, WeakReference(this))
    listener = adListener
    val zoneId = (placementId.value as ApplovinPlacementData).zoneId
    // A zone id that is empty or holds only chars up to ' ', such as "  ", falls back to the
    // constructor without a zone.
    val incentivizedInterstitial =
      if (zoneId.trim { it <= ' ' }.isNotEmpty()) {
        AppLovinIncentivizedInterstitial(zoneId)
      } else {
        AppLovinIncentivizedInterstitial()
      }
    incentivizedInterstitial.preload(adListener)
    // Assigned only after preload is requested, so show sees null until then.
    ad = incentivizedInterstitial
  }

  override fun loadAd2(
    activity: Activity,
    data: LegislationData,
    initSuccessHandler: ResumeHandler,
    initErrorHandler: CallbackAction
  ) {
    val appContext = activity.applicationContext
    val sdkKey = (placementId.value as ApplovinPlacementData).sdkKey
    initErrorHandler(PrivacyConsentApplier)
    val sdk = AppLovinSdk.getInstance(appContext)
    if (sdk.isInitialized) {
      initSuccessHandler(InitSuccess)
      return
    }
    val config =
      AppLovinSdkInitializationConfiguration.builder(sdkKey)
        .setMediationProvider("acme")
        .build()
    sdk.initialize(config, SdkInitListener(initSuccessHandler))
  }

  override fun show(activity: Activity) {
    isDismissed = false
    isRewardGranted = false
    // A null ad and one not ready to display both fall through to the not-ready report below.
    ad?.let { rewardedAd ->
      if (rewardedAd.isAdReadyToDisplay) {
        return@let rewardedAd
      } else {
        return@let null
      }
    }?.let { rewardedAd ->
      callback?.onShowStarted()
      // The same listener fills all four listener parameters.
      rewardedAd.show(lastAd, listener, listener, listener, listener)
      // Returning here skips the not-ready report.
      return
    }
    callback?.let {
      com.mbridge.msdk.config.component.base.e_2.o(1, "Applovin not ready to show rewarded ad.", it)
    }
  }

  override fun destroy2() {
    ad = null
    lastAd = null
    callback = null
    listener = null
  }
}
