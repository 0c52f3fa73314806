/*
 * Drives one AdMob rewarded ad through load, preload and show. loadAd builds an AdMobInitializer,
 * hands it to the load callback and then starts the SDK with the request configuration that
 * initializer produced. loadPreloadedAd takes the creative from a Renderer context, keeps the
 * caller's callback and loads the ad through a router that refers back to this adapter weakly.
 * show plays loadedAd and reports to that stored callback, so loadPreloadedAd must run first for
 * show to report anything.
 */
package ads.adapter2

import admob.adapter.AdMobSdkInitializer
import ads.AppServices
import ads.error.AdError
import ads.error.AdErrorCode
import ads.error.AdShowError
import ads.loader2.LoadedAd
import ads.loader2.PreloadedAdLoader
import ads.model.AdCapabilities
import ads.model.AdData
import ads.payload.GooglePayloadData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.Renderer
import adapter.dorlebex.PlacementDataProvider
import app.ads.adapter.AdEventForwarder
import app.ads.callback.AdLoadCallback
import app.auth.SplashCallback
import dramerex.gs_2
import android.app.Activity
import com.google.android.gms.ads.AdFormat
import java.lang.ref.WeakReference

/**
 * Admob-based implementation for RewardedAd.
 *
 * @param appServices [AppServices] used by this adapter.
 * @param adapterPlacements placement data of this adapter.
 * @param adapterPayload payload data required for initializing the AdMob SDK.
 */
class RewardedAdAdapter(
  private val appServices: AppServices,
  adapterPlacements: Map<String, Any>,
  adapterPayload: Map<String, Any>,
) : AdFormatAdapter, AdLoaderHelper {

  private val adFormat = AdFormat.REWARDED

  /**
   * Placement and payload maps are parsed only on first use, for example by getRtbExtensionData.
   */
  private val placements by lazy {
    PlacementDataProvider().getPlacementData(adapterPlacements)
  }

  private val payload: GooglePayloadData by lazy {
    PlacementDataProvider().getPayloadData(adapterPayload)
  }

  /**
   * Ad loaded from the preloaded bid data, shown by [show].
   */
  internal var loadedAd: LoadedAd? = null

  internal var callback: AdCallback? = null

  override val isPreloadSupported: Boolean
    get() = true

  override fun loadAd(
    activity: Activity,
    adData: AdData,
    splashCallback: SplashCallback?,
    adLoadCallback: AdLoadCallback,
  ) {
    AdMobInitializer(appServices, payload).also { adMobInitializer ->
      adLoadCallback.invoke(adMobInitializer)
      // requestConfiguration is set only by AdMobInitializer.load, so this throws
      // IllegalStateException unless load has run on this initializer by now.
      AdMobSdkInitializer.initialize(
        activity = activity,
        adLoadCallback = adLoadCallback,
        splashCallback = splashCallback,
        requestConfiguration = adMobInitializer.requestConfiguration ?: throw IllegalStateException("Privacy must be set before retrieving request configuration.")
      )
    }
  }

  override suspend fun loadPreloadedAd(
    activity: Activity,
    callback: AdCallback,
    adContext: AdContext,
  ) {
    // A context that is not a Renderer, or one with no creative, falls to the NO_FILL branch.
    val creative = (adContext as? Renderer)?.creative

    if (creative != null) {
      this.callback = callback
      // The router holds this adapter through a WeakReference, so the pending load does not keep
      // it alive.
      PreloadedAdLoader.loadAdFromResponse(
        creative,
        AdLoadCallbackRouter(1, WeakReference(this)),
      )
    } else {
      callback.onError(
        AdError(
          AdErrorCode.NO_FILL,
          "No valid preloaded bid data",
        ),
      )
    }
  }

  override fun destroy() {
    loadedAd = null
  }

  override suspend fun getRtbExtensionData(activity: Activity): Any? {
    return AdMobSignalProvider.getRtbImpressionExtensionData(
      adFormat,
      placements.adUnitId,
    )
  }

  override fun getAdInfo(): AdCapabilities? = null

  /**
   * With no loadedAd, including after destroy, the show error goes to callback; if callback is
   * null, nothing is reported.
   */
  override fun show(activity: Activity) {
    loadedAd?.let { ad ->
      callback?.onAdShowing()
      (ad as gs_2).show(activity, AdEventForwarder(1, WeakReference(callback)))
    } ?: run {
      callback?.onShowError(
        AdShowError(
          1,
          "Admob failed to show $adFormat ad. Ad was empty."
        )
      )
    }
  }
}
