package ads.rtb

import ads2.BannerConfig
import android.content.Context
import android.view.View
import ads2.BaseAdAdapter
import bid.BidCallback
import app.rtb6.BidAware
import com.elvelin.sirius.adapters.rtb.payloads.RtbAdapterPayload
import app.rtb.creative.RtbCreativeAdapter
import app.dispatch6.MultiRoleHolder
import app.logging2.Logger2
import runnables.RunnableTask
import app.sdk.init.AppServices
import tasks.TaskRunner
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
) : BaseAdAdapter(config, appServices, telemetry), BidAware {

  var bidCallback: BidCallback? = null
  var adapter: RtbCreativeAdapter? = adapter
  val bidPayload: RtbAdapterPayload = config.adapterData.payload

  override fun loadAd(context: Context?) {
    Logger2.getInstance().debug("loadAd() - Entry")
    val bid = bidInfo
    val price = if (bid != null) bid.price else null
    val loadTask = DispatchTask(0, this, context, price)
    val runner = taskRunner as TaskRunner
    runner.execute(RunnableTask(loadTask, 1), null, null, null)
    Logger2.getInstance().debug("loadAd() - Exit")
  }

  override fun getAdView(): View? {
    Logger2.getInstance().debug("getAdView()")
    return null
  }

  override fun getLoadedAd(): BidCallback? = bidCallback

  override fun cleanupAdapter() {
    Logger2.getInstance().debug("cleanupAdapter() - Entry")
    adapter?.dispose()
    adapter = null
  }
}
