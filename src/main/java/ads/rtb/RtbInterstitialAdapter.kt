/*
 * Fits an RTB creative into the full-screen lifecycle of BaseFullScreenAd. loadAd hands a
 * DispatchTask carrying the current bid price to mainThreadExecutor and returns at once. The bid
 * outcome kept in bidCallback supplies the settlement, and cleanupAdapter disposes the creative
 * adapter.
 */
package ads.rtb

import ads2.BaseConfig
import android.app.Activity
import android.content.Context
import bid.BidOutcome
import app.rtb6.BidAware
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import app.rtb.creative.RtbCreativeAdapter
import app.dispatch6.MultiRoleHolder
import app.ads.fullscreen.BaseFullScreenAd
import app.logging2.Logger2
import app.sdk.init.AppServices
import java.util.concurrent.Executors
import app.telemetry.LifecycleTelemetry

/**
 * RTB full screen adapter. Loading is queued on the task runner as a
 * [DispatchTask].
 *
 * @param config The resolved interstitial configuration.
 * @param appServices Application or host services.
 * @param telemetry Telemetry pipeline.
 */
internal class RtbInterstitialAdapter(
  config: BaseConfig,
  appServices: AppServices,
  telemetry: LifecycleTelemetry,
  adapter: RtbCreativeAdapter?,
  val conversionTracker: MultiRoleHolder,
) : BaseFullScreenAd(config, appServices, telemetry), BidAware {

  var bidCallback: BidOutcome? = null
  var adapter: RtbCreativeAdapter? = adapter
  val bidPayload: RtbAdapterPayload = config.rtb.adapterPayload
  val tracker get() = RtbBidServer

  /**
   * Returns before loading finishes. The price is null when there is no bid response, and
   * Executors.callable wraps the task so that its result is null.
   */
  override fun loadAd(context: Context) {
    Logger2.getInstance().debug("loadAd() - Entry")
    val bid = response
    val price = if (bid != null) bid.price else null
    val loadTask = DispatchTask(1, this, context, price)
    mainThreadExecutor.submitCallable(Executors.callable(loadTask), null, null, null)
    Logger2.getInstance().debug("loadAd() - Exit")
  }

  /**
   * Only logs; nothing is presented from here.
   */
  override fun onShow(activity: Activity) {
    Logger2.getInstance().debug("showAd()")
  }

  /**
   * Null until a bid outcome has been stored.
   */
  override fun getBidSettlement() = bidCallback?.bid

  override fun cleanupAdapter() {
    Logger2.getInstance().debug("cleanupAdapter() - Entry")
    adapter?.dispose()
    // Nulling the field after dispose makes repeated cleanup harmless.
    adapter = null
  }
}
