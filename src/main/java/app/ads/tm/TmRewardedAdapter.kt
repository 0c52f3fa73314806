/*
 * Rewarded adapter for TM bids that follows the interstitial flow: show stops on an expired bid.
 * applyRevenueParams refreshes the metrics, records the revenue partner and restarts the bid's
 * expiry window when expirySeconds is positive. Price thresholds and revenue extras are reported
 * back through the base rewarded adapter's hooks.
 */
package app.ads.tm

import ad.mediation2.BaseRewardedAdapter
import android.app.Activity
import ads.state.AdContext
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy
import ads.state.TailMediation
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import errors.AdError
import app.async.TaskExecutor
import metrics.updateSelectionMetrics
import ad.reporting.NavidadAdReporter
import ads.AppServices
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.time.Duration.Companion.seconds

class TmRewardedAdapter(
    adAdapterConfig: AdAdapterConfig?,
    isStaticIntegration: Boolean,
    defaultRequestTimeoutSeconds: Int,
    customSdkFilters: ArrayList<*>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    reportingService: NavidadAdReporter?,
    proxy: FullpageAdProviderProxy,
    val payload: RtbAdapterPayload
) : BaseRewardedAdapter(
    adAdapterConfig,
    isStaticIntegration,
    defaultRequestTimeoutSeconds,
    customSdkFilters,
    appServices,
    taskExecutorService,
    reportingService,
    proxy
) {

    /**
     * Filled only by applyRevenueParams and read through getRevenueExtras as a copy.
     */
    val revenueExtras = LinkedHashMap<String, Any>()

    init {
        isRtbEnabled = true
    }

    override fun show(activity: Activity) {
        val selectionMetrics = selectionMetrics
        if (selectionMetrics != null) {
            val bidderResult = selectionMetrics.bidderResult
            // An expired bid reports failure code 2 and returns before super.show, so the base
            // show never runs.
            if (bidderResult != null && bidderResult.isExpired()) {
                reportFailure(AdError(2, "TM rewarded ad bid expiration reached."))
                return
            }
        }
        super.show(activity)
    }

    override fun getAdContext(): AdContext {
        // Unlike the banner, this context has no rendering settings, and missing metrics give
        // all-null fields.
        return TailMediation(
            selectionMetrics?.price,
            selectionMetrics?.bidPrice,
            selectionMetrics?.revenuePartner,
            selectionMetrics?.bidderResult?.bidParameters,
            selectionMetrics?.parameters
        )
    }

    override fun applyRevenueParams(appliedParams: Map<String, Any>?) {
        updateSelectionMetrics(selectionMetrics, appliedParams)

        revenueExtras["revenuePartner"] = selectionMetrics?.revenuePartner ?: ""
        // An expirySeconds of zero or below leaves any existing expiry time in place. For example,
        // 60 at now = 2_000 ms gives 62_000.
        expirySeconds.takeIf { expirySeconds > 0 }?.let {
            selectionMetrics?.bidderResult?.expiryTime = System.currentTimeMillis() + it.seconds.inWholeMilliseconds
        }
    }

    override fun getPriceThresholdExtras(): MutableMap<String, Any> {
        // kvtT is set only when the payload carries a priceThreshold.
        return HashMap<String, Any>().apply { payload.priceThreshold?.let { put("kvtT", it.toDouble()) } }
    }

    override fun getRevenueExtras(): Map<String, Any> = revenueExtras.toMap(HashMap())

    override fun onAdLoaded() {
    }
}
