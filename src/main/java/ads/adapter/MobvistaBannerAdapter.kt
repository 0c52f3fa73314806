/*
 * Shows Mobvista banner ads in three steps: load starts the SDK, prepare builds and loads a banner
 * view on the main thread, and show hands that view to the caller. prepare stores the callback,
 * size and view in fields that show, getBannerSize and destroy read later, so prepare must finish
 * before show returns a view. destroy releases the view and drops the callback but keeps the last
 * size.
 */
package ads.adapter

import ads.load.AdLoadCallback
import ads.logging.AdLogger
import ads.mediation.BannerAdCallback
import ads.mobvista.AdsConfig
import ads.mobvista.InitCallback
import ads.mobvista.InitProgressState
import ads.mobvista.data.PlacementData
import ads.model.AdBannerSize
import ads.model.AdData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.BannerAdapter
import ads.state.Initialized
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

class MobvistaBannerAdapter(
  private val placements: Map<String, String>,
  private val enabled: Boolean = true,
) : AdFormatAdapter, BannerAdapter {
  /**
   * Built from placements once, on first read; load reads it even when initialization is skipped.
   */
  private val placementData by lazy { PlacementData.create(placements) }

  private var bannerView: MBBannerView? = null
  private var listener: AdCallback? = null
  private var bannerSize:
    BannerSize?
    = null

  override fun load(
    activity: Activity,
    adData: AdData,
    initListener: SplashCallback,
    progressListener: AdLoadCallback,
  ) {
    val mobvistaData = placementData
    // With skipInit set, initListener hears Initialized at once, progressListener gets nothing and
    // the SDK is not started.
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

    // Progress is reported before initAsync starts, and the result reaches initListener through
    // InitCallback. The SDK gets the application context, not the activity.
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
    // A callback that is not a BannerAdCallback throws ClassCastException here, before the thread
    // switch.
    val bannerListener = listener as BannerAdCallback
    // The view is built and loaded on the main thread; listener, size and view are kept for show.
    withContext(Dispatchers.Main) {
      this@MobvistaBannerAdapter.listener = bannerListener
      // Size type 3 when the rendering settings allow adaptive sizing, otherwise 4 (standard).
      val size = BannerSize(if (adOptions.renderingSettings.adaptiveSizeAllowed) 3 else BannerSize.STANDARD_TYPE, 0, 0)
      bannerSize = size
      val view = MBBannerView(activity)
      view.init(size, placementData.placementId, placementData.unitId)
      view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
      // The callback is held weakly, so the view's listener does not keep it alive.
      view.setBannerAdListener(BannerAdListenerAdapter(1, WeakReference<AdCallback>(bannerListener)))
      view.load()
      // Stored only after load() returns, so show() returns null until then.
      bannerView = view
    }
  }

  /**
   * Each call that finds a view calls onShown again. With no view, error code 1 is logged if a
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
          AdLogger.logShowError(1, "Mobvista banner ad not ready.", it)
        }
        null
      }
  }

  /**
   * Unlike the mrec hide, this does not tell the callback the ad closed. Afterwards show returns
   * null until prepare runs again.
   */
  override fun destroy() {
    bannerView?.release()
    bannerView = null
    listener = null
  }

  /**
   * Reports the pixel width and height of the size chosen in prepare, and falls back to Standard
   * before any prepare. destroy does not clear bannerSize, so the last size is still reported
   * after it.
   */
  override fun getBannerSize(activity: Activity): AdBannerSize = bannerSize
    ?.let { size ->
      AdBannerSize
        .Pixels(
          size.width,
          size.height,
        )
    }
    ?: AdBannerSize.Standard

  /**
   * Always Standard, even when prepare chose adaptive sizing.
   */
  override fun getBannerMaxSize(activity: Activity): AdBannerSize = AdBannerSize.Standard

  override fun isEnabled(): Boolean = enabled
}
