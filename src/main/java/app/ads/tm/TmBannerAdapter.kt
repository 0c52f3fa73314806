/*
 * Banner adapter for TM bids that refuses to return a view once the selected bid has expired, and
 * reports the bid's price, partner and parameters through the banner base class.
 * applyRevenueParams refreshes the selection metrics and, when expirySeconds is positive, restarts
 * the bid's expiry clock, which getView later checks.
 */
package app.ads.tm

import ad.mediation2.BaseBannerAdapter
import android.view.View
import ads.state.AdContext
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy
import ads.state.RenderingSettings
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

class TmBannerAdapter(
    adAdapterConfig: AdAdapterConfig?,
    isStaticIntegration: Boolean,
    defaultRequestTimeoutSeconds: Int,
    defaultShowTimeoutSeconds: Int,
    defaultTransitionTimeoutSeconds: Int,
    mediationFilters: ArrayList<*>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    reportingService: NavidadAdReporter?,
    proxy: BannerAdProviderProxy,
    val payload: RtbAdapterPayload
) : BaseBannerAdapter(
    adAdapterConfig,
    isStaticIntegration,
    defaultRequestTimeoutSeconds,
    defaultShowTimeoutSeconds,
    defaultTransitionTimeoutSeconds,
    mediationFilters,
    appServices,
    taskExecutorService,
    reportingService,
    proxy
) {

    init {
        isRtbEnabled = true
    }

    override fun getView(): View? {
        // Copied to a local so the null check and the reads that follow see the same metrics
        // object.
        val selectionMetrics = selectionMetrics
        if (selectionMetrics != null) {
            val bidderResult = selectionMetrics.bidderResult
            // An expired bid is reported as a failure with error code 2 and no view is returned.
            // With no metrics or no bidder result, the view is shown.
            if (bidderResult != null && bidderResult.isExpired()) {
                reportFailure(AdError(2, "TM banner ad bid expiration reached."))
                return null
            }
        }
        return proxy.show()
    }

    val revenueExtras = LinkedHashMap<String, Any>()

    override fun getAdContext(): AdContext {
        // Unlike the full-screen adapters, the banner context also carries rendering settings with
        // the adaptive-size flag.
        return TailMediation(
            selectionMetrics?.price,
            selectionMetrics?.bidPrice,
            selectionMetrics?.revenuePartner,
            selectionMetrics?.bidderResult?.bidParameters,
            selectionMetrics?.parameters,
            RenderingSettings(isAdaptiveSizeAllowed)
        )
    }

    override fun applyRevenueParams(appliedParams: Map<String, Any>?) {
        updateSelectionMetrics(selectionMetrics, appliedParams)

        revenueExtras["revenuePartner"] = selectionMetrics?.revenuePartner ?: ""
        // For example, expirySeconds 30 at a current time of 1_000_000 ms sets expiryTime to
        // 1_030_000. A value of zero or below leaves expiryTime untouched.
        expirySeconds.takeIf { expirySeconds > 0 }?.let {
            selectionMetrics?.bidderResult?.expiryTime = System.currentTimeMillis() + it.seconds.inWholeMilliseconds
        }
    }

    override fun getPriceThresholdExtras(): MutableMap<String, Any> {
        // The threshold goes out under kvtT as a Double; with no threshold the map is empty.
        return HashMap<String, Any>().apply { payload.priceThreshold?.let { put("kvtT", it.toDouble()) } }
    }

    /**
     * Returns a new HashMap copy, so callers cannot change revenueExtras.
     */
    override fun getRevenueExtras(): Map<String, Any> = revenueExtras.toMap(HashMap())

    override fun onAdLoaded() {
    }
}
