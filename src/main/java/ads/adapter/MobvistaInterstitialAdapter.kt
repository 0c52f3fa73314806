/*
 * Shows Mobvista interstitial ads: load starts the SDK unless skipInit is set, prepare creates and
 * loads a handler on the main thread, and show plays the ad only once the handler reports it is
 * ready. The callback given to prepare is stored for show, while the handler's own listener holds
 * it only weakly. destroy drops both references without calling anything on the handler.
 */
package ads.adapter

import ads.listener.AdEventForwarder
import ads.load.AdLoadCallback
import ads.logging.AdLogger
import ads.mobvista.AdsConfig
import ads.mobvista.InitCallback
import ads.mobvista.InitProgressState
import ads.mobvista.data.PlacementData
import ads.model.AdData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.Initialized
import ads.state.InterstitialAdapter
import app.auth.SplashCallback
import android.app.Activity
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.strategy.base.NonBidAdHandler
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MobvistaInterstitialAdapter(
  private val placements: Map<String, String>,
) : AdFormatAdapter, InterstitialAdapter {
  private val placementData by lazy { PlacementData.create(placements) }

  private var interstitialHandler:
    MBNewInterstitialHandler?
    = null
  private var listener: AdCallback? = null

  override fun load(
    activity: Activity,
    adData: AdData,
    initListener: SplashCallback,
    progressListener: AdLoadCallback,
  ) {
    // Reading placementData here builds it even when skipInit returns early.
    val mobvistaData = placementData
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
    // Progress is reported as initializing before the asynchronous SDK start, and completion
    // reaches initListener through InitCallback.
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
    // The handler is built and loaded on the main thread; listener and handler are kept for show.
    withContext(Dispatchers.Main) {
      this@MobvistaInterstitialAdapter.listener = listener
      // The handler takes the application context, not the activity. Events go through
      // AdEventForwarder with code 1 and a weak reference to the listener.
      val handler = MBNewInterstitialHandler(activity.applicationContext, placementData.placementId, placementData.unitId)
      handler.setInterstitialVideoListener(AdEventForwarder(1, WeakReference<Any>(listener)))
      handler.load()
      // Stored only after load() returns, so show() reports not ready until then.
      interstitialHandler = handler
    }
  }

  /**
   * Needs a stored handler whose isReady is true; then onShown fires before handler.show().
   * Otherwise error code 1 is logged if a callback is set, and nothing happens if none is.
   */
  override fun show(activity: Activity) {
    interstitialHandler
      ?.takeIf(
        NonBidAdHandler::isReady,
      )
      ?.let { handler ->
        listener?.onShown()
        handler.show()
      }
      ?: listener?.let {
        AdLogger.logShowError(1, "Mobvista interstitial ad not ready.", it)
      }
  }

  override fun destroy() {
    interstitialHandler = null
    listener = null
  }
}
