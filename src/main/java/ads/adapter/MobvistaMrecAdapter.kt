/*
 * Shows Mobvista medium-rectangle ads with the same load, prepare and show steps as the banner
 * adapter, but always with size type 2 and no size reporting. prepare keeps the callback and the
 * loaded view in fields, and show returns that view. hide releases the view and tells the callback
 * the ad closed, while destroy releases it and forgets the callback without telling it. After hide
 * or destroy, show returns null until prepare runs again.
 */
package ads.adapter

import ads.load.AdLoadCallback
import ads.logging.AdLogger
import ads.mediation.MrecAdCallback
import ads.mobvista.AdsConfig
import ads.mobvista.InitCallback
import ads.mobvista.InitProgressState
import ads.mobvista.data.PlacementData
import ads.model.AdData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.Initialized
import ads.state.MrecAdapter
import app.ads.adapter.BannerAdListenerAdapter
import app.auth.SplashCallback
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeSDKFactory
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MobvistaMrecAdapter(
  private val placements: Map<String, String>,
) : AdFormatAdapter, MrecAdapter {
  /**
   * Built once from placements on first read, which load does before checking skipInit.
   */
  private val placementData by lazy { PlacementData.create(placements) }

  private var bannerView: MBBannerView? = null
  private var listener: AdCallback? = null

  override fun load(
    activity: Activity,
    adData: AdData,
    initListener: SplashCallback,
    progressListener: AdLoadCallback,
  ) {
    val mobvistaData = placementData
    // With skipInit set, initListener hears Initialized at once, and there is no SDK start and no
    // progress event.
    if (AdsConfig.skipInit) {
      initListener
        .invoke(
          Initialized,
        )
      return
    }
    val map = MBridgeSDKFactory.getMBridgeSDK()
      .getMBConfigurationMap(
        mobvistaData.appId,
        mobvistaData.appKey,
      )
    progressListener
      .invoke(
        InitProgressState.initializing,
      )
    MBridgeSDKFactory.getMBridgeSDK()
      .initAsync(
        map,
        activity.applicationContext,
        InitCallback(
          initListener,
        ),
      )
  }

  override suspend fun prepare(
    activity: Activity,
    listener: AdCallback,
    adOptions: AdContext,
  ) {
    // A callback that is not an MrecAdCallback throws ClassCastException here, before the thread
    // switch.
    val mrecListener = listener as MrecAdCallback
    // The view is built and loaded on the main thread; listener and view are kept for show.
    withContext(Dispatchers.Main) {
      this@MobvistaMrecAdapter.listener = mrecListener
      val view = MBBannerView(activity)
      // Size type 2 (medium rectangle), whatever the rendering settings.
      view.init(BannerSize(2, 0, 0), placementData.placementId, placementData.unitId)
      view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
      // The callback is held weakly, so the view's listener does not keep it alive.
      view.setBannerAdListener(BannerAdListenerAdapter(2, WeakReference<AdCallback>(mrecListener)))
      view.load()
      // Stored only after load() returns, so show() returns null until then.
      bannerView = view
    }
  }

  /**
   * Calls onShown on every call that finds a view. With no view, error code 1 is logged if a
   * callback is set, and null is returned.
   */
  override fun show(): View? {
    val mobvistaListener = listener
    return bannerView
      ?.also {
        mobvistaListener?.onShown()
      }
      ?: run {
        mobvistaListener?.let {
          AdLogger.logShowError(1, "Mobvista mrec ad not ready.", it)
        }
        null
      }
  }

  /**
   * The listener is kept, so onClosed can reach it and a later prepare replaces it. onClosed fires
   * even when no view was present.
   */
  override fun hide() {
    bannerView?.release()
    bannerView = null
    listener?.onClosed()
  }

  /**
   * Releases the view as hide does, but clears the listener without calling onClosed.
   */
  override fun destroy() {
    bannerView?.release()
    bannerView = null
    listener = null
  }
}
