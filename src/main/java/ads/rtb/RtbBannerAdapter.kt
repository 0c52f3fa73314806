/*
 * Fits an RTB creative into the banner lifecycle of AdAdapterBase. loadAd hands a DispatchTask
 * carrying the current bid price to mainThreadExecutor and returns at once. The bid outcome kept
 * in bidCallback supplies the settlement, and cleanupAdapter disposes the creative adapter.
 */
package ads.rtb

import ads2.BannerConfig
import android.content.Context
import android.view.View
import ads.base.AdAdapterBase
import bid.BidOutcome
import app.rtb6.BidAware
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import app.rtb.creative.RtbCreativeAdapter
import app.dispatch6.MultiRoleHolder
import app.logging2.Logger2
import app.sdk.init.AppServices
import java.util.concurrent.Executors
import app.telemetry.LifecycleTelemetry

/**
 * RTB banner adapter. Loading is queued on the task runner as a
 * [DispatchTask].
 *
 * @param config The resolved banner configuration.
 * @param appServices Application or host services.
 * @param telemetry Telemetry pipeline.
 */
internal class RtbBannerAdapter(
  config: BannerConfig,
  appServices: AppServices,
  telemetry: LifecycleTelemetry,
  adapter: RtbCreativeAdapter?,
  val conversionTracker: MultiRoleHolder,
) : AdAdapterBase(config, appServices, telemetry), BidAware {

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
    val loadTask = DispatchTask(0, this, context, price)
    mainThreadExecutor.submitCallable(Executors.callable(loadTask), null, null, null)
    Logger2.getInstance().debug("loadAd() - Exit")
  }

  /**
   * Always returns null, so this adapter supplies no view of its own.
   */
  override fun createAdView(): View? {
    Logger2.getInstance().debug("getAdView()")
    return null
  }

  /**
   * Null until a bid outcome has been stored.
   */
  override fun getBidSettlement() = bidCallback?.bid

  override fun cleanupAdapter() {
    Logger2.getInstance().debug("cleanupAdapter() - Entry")
    adapter?.dispose()
    // Nulling the field after dispose makes a second cleanup call a no-op.
    adapter = null
  }
}
