/*
 * Adapts the Mobvista banner view to the app's banner contract. It lazily parses the placement and
 * payload maps, picks the banner size from flag settings and the payload, and creates and loads an
 * MBBannerView on the main thread. initialize reports success at once when Flags.initialized is
 * set; otherwise it starts the SDK's asynchronous init. show only hands out the view that loadAd
 * stored, so it returns null until loadAd has run. destroy releases that view and drops the
 * listener.
 */
package mobvista

import ad.adapter.BannerEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdController
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.BannerAdapter
import ads.api.InitSuccess
import ads.mobvista.PlacementData
import ads.model.AdSize2
import ads.model.LegislationData
import ads.payload.PayloadData
import android.app.Activity
import android.view.View
import ads.AppServices
import app.flags.Flags
import app.flags.InitCallback
import app.flags.InitStarted
import com.mbridge.msdk.config.component.base.e_2
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeSDKFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BannerAd2(
  private val appServices: AppServices,
  private val placements: Map<String, String>,
  payload: Map<String, String>,
) : AdController, BannerAdapter {
  private val placementData = lazy {
    PlacementData.create(placements)
  }

  private val payloadData = lazy {
    PayloadData.fromMap(payload)
  }

  // Adaptive banners only when both banner settings allow it and the payload does not force the normal size.
  private val bannerSize = lazy {
    val services = appServices
    val payloadValue = payloadData.value
    // A null forceNormalSize counts as false, so only an explicit true forces the normal size.
    val forceNormalSize = payloadValue.forceNormalSize == true
    if (
      services.flagService.settings.smartBannerEnabled
      && services.flagService.settings.adaptiveBannersEnabled
      && !forceNormalSize
    ) {
      // The MAX_ADAPTIVE value gets its width and height copied from a BannerSize built with that
      // type and zero dimensions. Because the value is lazy, this runs at most once per BannerAd2.
      AdSize2.MAX_ADAPTIVE.apply {
        val size = BannerSize(3, 0, 0)
        width = size.width
        height = size.height
      }
    } else {
      AdSize2.NORMAL
    }
  }
  private var bannerView: MBBannerView? = null
  var listener: AdEventHandler? = null
  override suspend fun loadAd(activity: Activity, callback: AdEventHandler, adLoadParams: AdLoadParams) {
    // A callback that is not a BannerEventCallback fails here with ClassCastException, before any
    // view is created.
    val bannerCallback = callback as BannerEventCallback
    withContext(Dispatchers.Main) {
      listener = bannerCallback
      val placement = placementData.value
      val size = bannerSize.value
      bannerView = MBBannerView(activity).apply {
        // This uses the same lazy size that getAdSize returns, so the loaded view and the reported
        // size agree.
        init(BannerSize(5, size.width, size.height), placement.placementId, placement.unitId)
        load()
      }
    }
  }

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

  override fun getAdSize(activity: Activity): AdSize2 {
    return bannerSize.value
  }

  override fun show(): View? {
    val view = bannerView
    if (view == null) {
      listener?.let { e_2.o(1, "Mobvista banner ad not ready.", it) }
      return null
    } else {
      listener?.onShowStarted()
      return view
    }
  }

  override fun destroy() {
    bannerView?.release()
    bannerView = null
    listener = null
  }
}
