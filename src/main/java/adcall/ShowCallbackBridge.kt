package adcall

import ads.model.AdListener2
import ads.model.AdInfo
import ads2.AdAdapter
import ads2.AdShowCallback
import ads2.BaseAdAdapter
import app.logging2.ApiEndpoints
import app.tree.TreeRegistry
import com.elvelin.sirius.api.AdParams

/**
 * Bridges [AdShowCallback] to [AdListener2]: revenue reported by an
 * adapter is forwarded to [adSink].
 */
internal class ShowCallbackBridge(
  val adSink: AdListener2,
) : AdShowCallback {

  override fun onAdRevenue(
    adAdapter: AdAdapter,
    adInfo: AdInfo?,
    fromRefresh: Boolean,
  ) {
    // Logs before the cast below, so the callback still shows up in the log if that cast throws.
    log(adAdapter, "onRevenue (fromRefresh=$fromRefresh)")

    // Falls back to the adapter's own ad info when none was reported.
    val resolvedAdInfo = adInfo
      ?: (adAdapter as BaseAdAdapter).createAdInfo()

    // Params are taken from the adapter; only fromRefresh is replaced with the value passed to
    // this callback.
    val adParams = AdParams
      .fromAdapter(adAdapter)
      .copy(fromRefresh = fromRefresh)

    adSink.onAdRevenue(resolvedAdInfo, adParams)
  }

  companion object {
    /**
     * A null caller is logged as "null"; a non-null caller that is not a BaseAdAdapter throws
     * ClassCastException.
     */
    fun log(caller: AdAdapter?, message: String) {
      ApiEndpoints
        .internal(TreeRegistry.nullTree, "mediation")
        .debug("[ShowCallbackBridge] ${(caller as BaseAdAdapter?)?.adAdapterId} $message")
    }
  }
}
