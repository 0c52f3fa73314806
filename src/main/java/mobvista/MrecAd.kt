/*
 * Drives a Mobvista medium-rectangle ad through an MBBannerView of a fixed size type. loadAd
 * builds and loads the view on the main thread, and show returns the view once it exists. Both
 * dismiss and destroy release the view. initialize follows the same SDK start-up path as the other
 * Mobvista adapters and reports success immediately when Flags.initialized is set.
 */
package mobvista

import ad.adapter.CallbackAction
import ad.adapter.MrecEventCallback
import ad.adapter.ResumeHandler
import ads.api.AdController
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InitSuccess
import ads.api.MrecAdapter
import ads.mobvista.PlacementData
import ads.model.LegislationData
import android.app.Activity
import android.view.View
import app.flags.Flags
import app.flags.InitCallback
import app.flags.InitStarted
import com.mbridge.msdk.config.component.base.e_2
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeSDKFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MrecAd(
  private val placements: Map<String, String>,
) : AdController, MrecAdapter {
  private val placementData = lazy {
    PlacementData.create(placements)
  }
  private var mrecView: MBBannerView? = null
  var listener: AdEventHandler? = null
  override suspend fun loadAd(activity: Activity, callback: AdEventHandler, adLoadParams: AdLoadParams) {
    // A callback that is not a MrecEventCallback fails here with ClassCastException.
    val mrecCallback = callback as MrecEventCallback
    withContext(Dispatchers.Main) {
      listener = mrecCallback
      val placement = placementData.value
      mrecView = MBBannerView(activity).apply {
        init(BannerSize(2, 0, 0), placement.placementId, placement.unitId)
        load()
      }
    }
  }

  /**
   * When the SDK is not yet initialized, InitStarted is reported before initAsync begins, and
   * InitCallback later resumes handler.
   */
  override fun initialize(activity: Activity, data: LegislationData, handler: ResumeHandler, progressHandler: CallbackAction) {
    val placement = placementData.value
    if (Flags.initialized) {
      handler(InitSuccess)
    } else {
      val init = MBridgeSDKFactory.getMBridgeSDK().getMBConfigurationMap(placement.appId, placement.appKey)
      progressHandler(InitStarted)
      MBridgeSDKFactory.getMBridgeSDK().initAsync(init,
        activity.applicationContext,
        InitCallback(handler))
    }
  }

  override fun show(): View? {
    val view = mrecView
    // This checks only that loadAd created the view, not that loading has finished.
    if (view == null) {
      listener?.let { e_2.o(1, "Mobvista mrec ad not ready.", it) }
      return null
    } else {
      listener?.onShowStarted()
      return view
    }
  }

  /**
   * Unlike destroy, dismiss keeps the listener and, after releasing the view, tells it the ad
   * expired.
   */
  override fun dismiss() {
    mrecView?.release()
    mrecView = null
    listener?.onExpired()
  }

  override fun destroy() {
    mrecView?.release()
    mrecView = null
    listener = null
  }
}
