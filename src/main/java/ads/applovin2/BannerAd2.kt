/*
 * Serves an AppLovin banner ad. loadAd2 applies privacy consent and starts the AppLovin SDK when
 * it is not yet running. showAdSuspend builds an AppLovinAdView with one listener and requests a
 * load through AdHelper. show then hands that view out, and destroy2 clears the view and the
 * stored callback.
 */
package ads.applovin2

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler

import display.ShowableAd

import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InitSuccess
import ads.api.InterstitialAd2

import ads.model.AdSize2
import ads.model.LegislationData

import ads.privacy.PrivacyConsentApplier
import ads.privacy.SdkInitListener

import app.support.AdHelper

import applovin2.ApplovinPlacementData

import ads.mediation.PlacementDataProvider

import android.app.Activity
import android.view.View

import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

import java.lang.ref.WeakReference

class BannerAd2(placements: Map<*, *>) : InterstitialAd2, ShowableAd {

  /**
   * Placement data is resolved on first use and must be an ApplovinPlacementData, or the casts
   * below throw.
   */
  private val placementId = lazy(PlacementDataProvider(12, placements))

  private var adView: AppLovinAdView? = null

  private var callback: AdEventCallback? = null

  override suspend fun showAdSuspend(
    activity: Activity,
    eventHandler: AdEventHandler,
    loadParams: AdLoadParams
  ) {
    // The handler must also be an AdEventCallback, or this cast throws.
    callback = eventHandler as AdEventCallback
    // The listener holds this adapter only through a WeakReference, so the SDK keeping the
    // listener does not keep the adapter alive.
    val listener = BannerAdListener(WeakReference(this))
    val adSize = AppLovinAdSize.BANNER

    AppLovinAdView(adSize).apply {
      setAdClickListener(listener)
      setAdDisplayListener(listener)
      setAdLoadListener(listener)
    }.also { adView = it }

    val appContext = activity.applicationContext
    AdHelper.loadAd(appContext, adSize, (placementId.value as ApplovinPlacementData).zoneId, listener)
  }

  override fun loadAd2(
    activity: Activity,
    data: LegislationData,
    initSuccessHandler: ResumeHandler,
    initErrorHandler: CallbackAction
  ) {
    val appContext = activity.applicationContext
    val sdkKey = (placementId.value as ApplovinPlacementData).sdkKey
    // Consent is applied on every call, before the already-initialized check, so it runs even when
    // the SDK needs no setup.
    initErrorHandler(PrivacyConsentApplier)
    val sdk = AppLovinSdk.getInstance(appContext)
    // An SDK that is already running is reported as a success at once, without being started
    // again.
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
   * Returns null, after passing on the not-ready message, before showAdSuspend has run or after
   * destroy2.
   */
  override fun show(): View? {
    with(adView) {
      if (this != null) {
        callback?.onShowStarted()
      } else {
        callback?.let {
          com.mbridge.msdk.config.component.base.e_2.n(1, "Applovin banner not ready to show.", it)
        }
      }
      return this
    }
  }

  override fun destroy2() {
    adView?.destroy()
    adView = null
    callback = null
  }

  /**
   * Always reports AdSize2.NORMAL and creates no view.
   */
  override fun createView(activity: Activity): AdSize2 {
    return AdSize2.NORMAL
  }
}
