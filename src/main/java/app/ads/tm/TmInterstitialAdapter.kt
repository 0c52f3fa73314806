/*
 * Interstitial adapter for TM bids that blocks showing an expired bid and otherwise defers to the
 * base interstitial flow. Revenue params update the selection metrics and record the revenue
 * partner. When expirySeconds is positive, they also set the bid's expiry time, which show checks
 * next.
 */
package app.ads.tm

import ad.mediation2.BaseInterstitialAdapter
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

class TmInterstitialAdapter(
    adAdapterConfig: AdAdapterConfig?,
    isStaticIntegration: Boolean,
    defaultRequestTimeoutSeconds: Int,
    customSdkFilters: ArrayList<*>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    reportingService: NavidadAdReporter?,
    proxy: FullpageAdProviderProxy,
    val payload: RtbAdapterPayload
) : BaseInterstitialAdapter(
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
     * Holds the latest revenue partner, or an empty string when the metrics or the partner are
     * missing.
     */
    val revenueExtras = LinkedHashMap<String, Any>()

    init {
        isRtbEnabled = true
    }

    override fun show(activity: Activity) {
        // The local copy lets the compiler smart-cast after the null check.
        val selectionMetrics = selectionMetrics
        if (selectionMetrics != null) {
            val bidderResult = selectionMetrics.bidderResult
            // An expired bid fails with error code 2 and super.show is skipped, so nothing is
            // displayed.
            if (bidderResult != null && bidderResult.isExpired()) {
                reportFailure(AdError(2, "TM interstitial ad bid expiration reached."))
                return
            }
        }
        super.show(activity)
    }

    override fun getAdContext(): AdContext {
        // Without metrics, every field is null.
        return TailMediation(
            selectionMetrics?.price,
            selectionMetrics?.bidPrice,
            selectionMetrics?.revenuePartner,
            selectionMetrics?.bidderResult?.bidParameters,
            selectionMetrics?.parameters
        )
    }

    override fun applyRevenueParams(appliedParams: Map<String, Any?>?) {
        updateSelectionMetrics(selectionMetrics, appliedParams)

        revenueExtras["revenuePartner"] = selectionMetrics?.revenuePartner ?: ""
        // The expiry counts from the moment revenue params are applied: 10 seconds at now = 5_000
        // ms gives an expiryTime of 15_000.
        expirySeconds.takeIf { expirySeconds > 0 }?.let {
            selectionMetrics?.bidderResult?.expiryTime = System.currentTimeMillis() + it.seconds.inWholeMilliseconds
        }
    }

    override fun getPriceThresholdExtras(): MutableMap<String, Any> {
        // Empty when the payload has no priceThreshold; otherwise kvtT holds it as a Double.
        return HashMap<String, Any>().apply { payload.priceThreshold?.let { put("kvtT", it.toDouble()) } }
    }

    /**
     * Hands out a fresh copy each time.
     */
    override fun getRevenueExtras(): Map<String, Any> = revenueExtras.toMap(HashMap())

    override fun onAdLoaded() {
    }
}
