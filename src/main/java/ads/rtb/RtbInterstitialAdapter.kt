package ads.rtb

import adcore.InterstitialConfig
import android.app.Activity
import android.content.Context
import bid.BidCallback
import app.rtb6.BidAware
import com.elvelin.sirius.adapters.rtb.payloads.RtbAdapterPayload
import app.rtb.creative.RtbCreativeAdapter
import app.dispatch6.MultiRoleHolder
import ads.base.InterstitialAdapter
import app.logging2.Logger2
import runnables.RunnableTask
import app.sdk.init.AppServices
import tasks.TaskRunner
import app.telemetry.LifecycleTelemetry

/**
 * RTB full screen adapter. Loading is queued on the task runner as a
 * [DispatchTask].
 *
 * @param config The resolved interstitial configuration.
 * @param appServices Application or host services.
 * @param telemetry Telemetry pipeline.
 */
class RtbInterstitialAdapter(
  config: InterstitialConfig,
  appServices: AppServices,
  telemetry: LifecycleTelemetry,
  adapter: RtbCreativeAdapter?,
  val conversionTracker: MultiRoleHolder,
) : InterstitialAdapter(config, appServices, telemetry), BidAware {

  var bidCallback: BidCallback? = null
  var adapter: RtbCreativeAdapter? = adapter
  val bidPayload: RtbAdapterPayload = config.adapterData().payload

  override fun loadAd(context: Context?) {
    Logger2.getInstance().debug("loadAd() - Entry")
    val bid = bidInfo
    val price = if (bid != null) bid.price else null
    val loadTask = DispatchTask(1, this, context, price)
    val runner = taskRunner as TaskRunner
    runner.execute(RunnableTask(loadTask, 1), null, null, null)
    Logger2.getInstance().debug("loadAd() - Exit")
  }

  override fun showAd(activity: Activity) {
    Logger2.getInstance().debug("showAd()")
  }

  override fun getLoadedAd(): BidCallback? = bidCallback

  override fun cleanupAdapter() {
    Logger2.getInstance().debug("cleanupAdapter() - Entry")
    adapter?.dispose()
    adapter = null
  }
}
