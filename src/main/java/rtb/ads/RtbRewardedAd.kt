/*
 * Rewarded adapter for TM bids that always marks itself as bidding. It blocks showing an expired
 * bid. Load parameters come from the purchase-flow request's price and bid data. After loading, it
 * applies the returned params, records the revenue partner for reporting and stamps the bid's
 * expiry. Targeting carries the payload's price threshold when one is present.
 */
package rtb.ads

import ads.api.AdLoadParams
import adapter.BidLoadParams
import adapter.FullpageAdProviderProxy
import android.app.Activity
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import executor.Config
import failure.AdError
import formats.RewardedAdAdapter
import holder.ServicesHolder
import requests.AdRequest
import ads.AppServices
import util.BidHelper
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class RtbRewardedAd(
    request: AdRequest,
    staticIntegration: Boolean,
    loadTimeout: Int,
    list: ArrayList<Any?>,
    appServices: AppServices,
    taskExecutorService: Config,
    servicesHolder: ServicesHolder,
    proxy: FullpageAdProviderProxy,
    private val payload: RtbAdapterPayload
) : RewardedAdAdapter(request, staticIntegration, loadTimeout, list, appServices, taskExecutorService, servicesHolder, proxy) {

    /**
     * Filled by onLoaded and read by reportingExtras, so it is empty before any load.
     */
    private val revenueExtras: LinkedHashMap<String, Any> = LinkedHashMap()

    init {
        // Set at construction so the base adapter treats this ad as a bid.
        bidding = true
    }

    override fun show(activity: Activity) {
        // An expired bid reports a failure with code 2 and skips super.show. A missing request or
        // missing bid data falls through to the base show.
        purchaseFlowRequest?.bidData()?.let {
            if (it.isExpired()) {
                reportShowFailure(AdError(2, "TM rewarded ad bid expiration reached."))
                return
            }
        }
        super.show(activity)
    }

    public override fun createLoadParams(): AdLoadParams {
        // Every value is null when no purchase-flow request exists.
        val request = purchaseFlowRequest
        val price = request?.price()
        val request2 = purchaseFlowRequest
        val bidValue = request2?.bidValue
        val revenuePartner = request2?.revenuePartner
        val bidParams = request2?.bidData()?.extraParams
        val extras = purchaseFlowRequest?.extras()
        return BidLoadParams(price, bidValue, revenuePartner, bidParams, extras)
    }

    public override fun release() {}

    public override fun onLoaded(params: Map<String, Any>) {
        // The params are applied before the partner is read, so the stored partner matches this
        // load.
        BidHelper.applyParams(purchaseFlowRequest, params)
        // A null partner is recorded as an empty string, so the key exists after each load.
        revenueExtras["revenuePartner"] = purchaseFlowRequest?.revenuePartner ?: ""
        // A positive expiration marks the bid as stale that many seconds from now.
        bidExpirationSeconds.takeIf { it > 0 }?.also { seconds ->
            purchaseFlowRequest?.let { request ->
                request.bidData()?.apply {
                    // For example, 10 seconds at 2000 ms sets expiresAt to 12000. Zero or negative
                    // seconds leave it alone.
                    expiresAt = System.currentTimeMillis() + seconds.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
                }
            }
        }
    }

    public override fun reportingExtras(): Map<String, Any> {
        // The plus operator returns a new map, leaving revenueExtras unchanged by callers.
        return revenueExtras + HashMap<String, Any>()
    }

    public override fun targetingParams(): Map<String, Any> {
        val map = HashMap<String, Any>()
        // kvtT is set, as a Double, only for a non-null threshold.
        payload.priceThreshold?.also {
            map["kvtT"] = it.toDouble()
        }
        return map
    }
}
