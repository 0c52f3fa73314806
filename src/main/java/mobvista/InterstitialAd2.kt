/*
 * Wraps the Mobvista full-screen interstitial handler. loadAd creates and loads an
 * MBNewInterstitialHandler on the main thread. show plays it only once the handler reports it is
 * ready, and destroy drops both references. initialize either confirms at once when
 * Flags.initialized is set or starts asynchronous SDK initialization with the placement's app id
 * and key.
 */
package mobvista

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdController
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.FullscreenAdapter
import ads.api.InitSuccess
import ads.banner.WeakAdListener
import ads.mobvista.PlacementData
import ads.model.LegislationData
import android.app.Activity
import app.flags.Flags
import app.flags.InitCallback
import app.flags.InitStarted
import com.mbridge.msdk.config.component.base.e_2
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.out.MBridgeSDKFactory
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InterstitialAd2(
  private val placements: Map<String, String>,
) : AdController, FullscreenAdapter {
  private val placementData = lazy {
    PlacementData.create(placements)
  }
  private var interstitialHandler: MBNewInterstitialHandler? = null
  /**
   * This field holds the strong reference to the callback. The SDK listener reaches it only
   * through a WeakReference, so this field keeps the callback reachable until destroy.
   */
  var listener: AdEventHandler? = null
  override suspend fun loadAd(activity: Activity, callback: AdEventHandler, adLoadParams: AdLoadParams) {
    withContext(Dispatchers.Main) {
      listener = callback
      val placement = placementData.value
      interstitialHandler = MBNewInterstitialHandler(activity, placement.placementId, placement.unitId).apply {
        setInterstitialVideoListener(WeakAdListener(1, WeakReference(callback)))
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

  override fun show(activity: Activity) {
    val handler = interstitialHandler
    // Nothing plays until loadAd has run and the SDK marks the ad ready. Otherwise the not-ready
    // message and the listener go to e_2.o.
    if (handler != null && handler.isReady) {
      listener?.onShowStarted()
      handler.show()
    } else {
      listener?.let { e_2.o(1, "Mobvista interstitial ad not ready.", it) }
    }
  }

  override fun destroy() {
    interstitialHandler = null
    listener = null
  }
}
