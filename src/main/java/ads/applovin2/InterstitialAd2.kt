/*
 * Loads and shows an AppLovin interstitial ad. loadAd2 applies privacy consent and starts the
 * AppLovin SDK when needed. showAdSuspend stores the event handler and a new listener, then
 * requests an interstitial-size ad for the zone through AdHelper. show renders the ad held in ad
 * only when that field is non-null, and destroy2 drops the ad, callback and listener, so a later
 * show reports not ready.
 */
package ads.applovin2

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler

import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InitSuccess
import ads.api.RewardedAd2

import ads.model.LegislationData

import ads.privacy.PrivacyConsentApplier
import ads.privacy.SdkInitListener

import app.support.AdHelper

import applovin2.ApplovinPlacementData

import ads.mediation.PlacementDataProvider

import android.app.Activity

import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

import java.lang.ref.WeakReference

class InterstitialAd2(placements: Map<*, *>) : RewardedAd2 {

  private val placementId = lazy(PlacementDataProvider(13, placements))

  /**
   * The ad that show renders; null means not ready.
   */
  internal var ad: AppLovinAd? = null

  /**
   * show attaches this one listener for display, click, load and video playback events.
   */
  internal var listener: AppLovinAdListener? = null

  internal var callback: AdEventHandler? = null

  override suspend fun showAdSuspend(
    activity: Activity,
    eventHandler: AdEventHandler,
    loadParams: AdLoadParams
  ) {
    // Each call makes a fresh listener that holds this adapter only weakly.
    val adListener = AppLovinAdListener(0, WeakReference(this))
    callback = eventHandler
    listener = adListener
    val appContext = activity.applicationContext
    val adSize = AppLovinAdSize.INTERSTITIAL
    AdHelper.loadAd(appContext, adSize, (placementId.value as ApplovinPlacementData).zoneId, adListener)
  }

  override fun loadAd2(
    activity: Activity,
    data: LegislationData,
    initSuccessHandler: ResumeHandler,
    initErrorHandler: CallbackAction
  ) {
    val appContext = activity.applicationContext
    val sdkKey = (placementId.value as ApplovinPlacementData).sdkKey
    // Consent is applied before the initialized check, so it runs on every call.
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

  /**
   * Each call creates a new AppLovinInterstitialAd, and onShowStarted fires before showAndRender.
   */
  override fun show(activity: Activity) {
    val localAd = ad
    if (localAd != null) {
      val loadedAd = localAd
      val interstitial = AppLovinInterstitialAd.create()
      interstitial.setAdDisplayListener(listener)
      interstitial.setAdClickListener(listener)
      interstitial.setAdLoadListener(listener)
      interstitial.setAdVideoPlaybackListener(listener)
      callback?.onShowStarted()
      interstitial.showAndRender(loadedAd)
    } else {
      // With no ad, the not-ready message and callback are passed on and nothing is shown.
      callback?.let {
        com.mbridge.msdk.config.component.base.e_2.o(1, "Applovin not ready to show interstitial ad.", it)
      }
    }
  }

  override fun destroy2() {
    ad = null
    callback = null
    listener = null
  }
}
