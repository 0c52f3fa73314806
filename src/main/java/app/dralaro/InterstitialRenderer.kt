/*
 * Presents an Amazon interstitial. loadAd2 initializes AmazonAdapter with the app key from the
 * lazily built placement config. showAdSuspend passes the request, this renderer, the handler and
 * the activity to loadInterstitialAd on the main thread, and show displays whatever interstitialAd
 * holds. The public interstitialAd and listener fields are the state show depends on; within this
 * class only destroy2 writes interstitialAd, resetting it to null.
 */
package app.dralaro

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.RewardedAd2
import ads.model.AdType2
import ads.model.CreativeApi
import ads.model.LegislationData
import ads.pangle.LazyFactory
import adError.AdError as AdError2
import app.ads8.AmazonAdapter
import app.amazon.placement.AmazonPlacementData
import ads.core.AdapterImpl
import android.app.Activity
import android.content.Context
import com.amazon.device.ads.DTBAdInterstitial
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InterstitialRenderer(placements: Map<*, *>) : RewardedAd2, AdNetworkProvider, AdapterImpl {

  var interstitialAd: DTBAdInterstitial? = null
  var listener: AdEventHandler? = null
  private val adInfo = AmazonAdapter.network

  private val config by lazy(LazyFactory(9, placements))

  override suspend fun initialize3(context: Context) =
    AmazonAdapter.getPrices(AdType2.INTERSTITIAL)

  override suspend fun showAdSuspend(
    activity: Activity,
    listener: AdEventHandler,
    params: AdLoadParams
  ) {
    withContext(Dispatchers.Main) {
      loadInterstitialAd(
        params,
        this@InterstitialRenderer,
        listener,
        activity
      )
    }
  }

  override fun isReady2(): Boolean = false

  override fun destroy2() {
    // Drops the reference without calling any method on the ad, so a later show reports not ready.
    interstitialAd = null
  }

  override fun loadAd2(
    activity: Activity,
    data: LegislationData,
    resumeAction: ResumeHandler,
    callback: CallbackAction
  ) {
    AmazonAdapter.initialize(
      (config as AmazonPlacementData).appKey,
      activity,
      false,
      resumeAction,
      callback
    )
  }

  override fun getInfo(): CreativeApi {
    return adInfo
  }

  /**
   * After the ad is shown, setPrices receives null for AdType2.INTERSTITIAL, the same type
   * initialize3 queries with getPrices; if interstitialAd is null, error code 1 goes to the
   * listener instead.
   */
  override fun show(activity: Activity) {
    interstitialAd?.let {
      listener?.onShowStarted()
      it.show()

      AmazonAdapter.setPrices(AdType2.INTERSTITIAL, null)
    } ?: listener?.onError(AdError2(1, "Ad not ready."))
  }
}
