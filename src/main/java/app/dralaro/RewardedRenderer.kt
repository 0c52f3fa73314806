/*
 * Presents an Amazon rewarded ad through a DTBAdInterstitial. loadAd2 initializes AmazonAdapter
 * with the app key from the lazily built placement config. showAdSuspend hands the request, this
 * renderer, the handler and the activity to loadRewardedAd on the main thread, and show displays
 * whatever rewardedAd holds. rewardedAd and listener are public mutable state read by show; inside
 * this class only destroy2 assigns rewardedAd, clearing it.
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

class RewardedRenderer(placements: Map<*, *>) : RewardedAd2, AdNetworkProvider, AdapterImpl {

  var rewardedAd: DTBAdInterstitial? = null
  var listener: AdEventHandler? = null
  private val adInfo = AmazonAdapter. network

  private val config by lazy(LazyFactory(10, placements))

  override suspend fun initialize3(context: Context) =
    AmazonAdapter.getPrices(AdType2.REWARDED)

  override suspend fun showAdSuspend(
    activity: Activity,
    listener: AdEventHandler,
    params: AdLoadParams
  ) {
    withContext(Dispatchers.Main) {
      loadRewardedAd(
        params,
        this@RewardedRenderer,
        listener,
        activity
      )
    }
  }

  override fun isReady2(): Boolean = false

  override fun destroy2() {
    // Only drops the reference; no method is called on the ad, and a later show reports not ready.
    rewardedAd = null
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
   * Once shown, setPrices receives null for AdType2.REWARDED, the type initialize3 reads with
   * getPrices; with rewardedAd null, error code 1 is sent to the listener.
   */
  override fun show(activity: Activity) {
    rewardedAd?.let {
      listener?.onShowStarted()
      it.show()

      AmazonAdapter.setPrices(AdType2.REWARDED, null)
    } ?: listener?.onError(AdError2(1, "Ad not ready."))
  }
}
