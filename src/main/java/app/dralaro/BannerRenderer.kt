/*
 * Renders a banner from a preloaded Amazon bid. loadAd2 initializes AmazonAdapter with the app key
 * read from the lazily built placement config. showAdSuspend turns the bid carried by an
 * AdRequestWithId into a DTBAdView on the main thread, and show hands that view to the caller. The
 * adView and listener fields are shared between these calls, so show can return a view only after
 * showAdSuspend has stored one, and destroy2 tears it down.
 */
package app.dralaro

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.InterstitialAd2
import ads.banner.AdListenerBridge
import ads.model.AdSize2
import ads.model.AdType2
import ads.model.CreativeApi
import ads.model.LegislationData
import ads.pangle.LazyFactory
import adError.AdError as AdError2
import adError.AdErrorCode
import app.ads8.AmazonAdapter
import app.amazon.loadBannerView
import app.amazon.placement.AmazonPlacementData
import ads.core.AdapterImpl
import android.app.Activity
import android.content.Context
import android.view.View
import com.amazon.device.ads.DTBAdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class BannerRenderer(placements: Map<*, *>) : InterstitialAd2, AdNetworkProvider, AdapterImpl {

  private var adView: DTBAdView? = null
  private var listener: AdEventHandler? = null
  private val adInfo = AmazonAdapter.network
  /**
   * Built on first access from the constructor's placements; loadAd2 casts the result to
   * AmazonPlacementData, so any other type fails there with ClassCastException.
   */
  private val config by lazy(LazyFactory(
    8,
    placements
  ))

  override suspend fun initialize3(context: Context) =
    AmazonAdapter.getPrices(AdType2.BANNER)

  override suspend fun showAdSuspend(
    activity: Activity,
    listener: AdEventHandler,
    params: AdLoadParams
  ) {
    // The cast throws ClassCastException for a handler that is not an AdEventCallback, before any
    // error can be reported through it.
    val adEventCallback = listener as AdEventCallback
    withContext(Dispatchers.Main) {
      // Without a request id and bid there is nothing to render, so the failure is reported as
      // NO_FILL and adView keeps its previous value.
      if (params !is AdRequestWithId) {
        adEventCallback.onError(
          AdError2(
            AdErrorCode. NO_FILL,
            "No valid preloaded bid data"
          )
        )
      } else {
        // Stored before loading so that show later reports onShowStarted or onError to this same
        // callback.
        this@BannerRenderer.listener = adEventCallback
        adView = withContext(Dispatchers.Main) {
          // The bridge holds the callback through a WeakReference, so the loaded view does not by
          // itself keep the callback alive.
          activity. loadBannerView(
            AdListenerBridge(4, WeakReference<Any>(adEventCallback)),
            params. bid
          )
        }
      }
    }
  }

  override fun createView(activity: Activity): AdSize2 {
    return AdSize2. NORMAL
  }

  /**
   * Always false whatever adView holds; callers learn readiness from show returning a view or
   * null.
   */
  override fun isReady2(): Boolean = false

  override fun destroy2() {
    adView?. destroy()
    adView = null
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

  override fun show(): View? {
    if (adView != null) {
      listener?.onShowStarted()
      return adView
    } else {
      listener?.onError(AdError2(1, "Ad not ready."))
      return null
    }
  }
}
