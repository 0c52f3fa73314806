/*
 * Banner adapter for TM bids that always marks itself as bidding. Before showing, it refuses a bid
 * whose data has expired. Its load parameters come from the purchase-flow request's price and bid
 * data. After loading, it applies the returned params, records the revenue partner for reporting
 * and stamps an expiry time on the bid. Targeting adds the payload's price threshold when one is
 * set.
 */
package rtb.ads

import ads.api.AdLoadParams
import adapter.BannerAdProviderProxy
import adapter.BidLoadParams
import android.view.View
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import executor.Config
import failure.AdError
import formats.BannerAdAdapter
import holder.ServicesHolder
import requests.AdRequest
import ads.AppServices
import util.BidHelper
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class RtbBannerAd(
    request: AdRequest,
    staticIntegration: Boolean,
    loadTimeout: Int,
    refreshInterval: Int,
    showTimeout: Int,
    list: ArrayList<Any?>,
    appServices: AppServices,
    taskExecutorService: Config,
    servicesHolder: ServicesHolder,
    proxy: BannerAdProviderProxy,
    private val payload: RtbAdapterPayload
) : BannerAdAdapter(
    request,
    staticIntegration,
    loadTimeout,
    refreshInterval,
    showTimeout,
    list,
    appServices,
    taskExecutorService,
    servicesHolder,
    proxy
) {

    /**
     * Filled by onLoaded and read by reportingExtras, so reporting before a load yields an empty
     * map.
     */
    private val revenueExtras: LinkedHashMap<String, Any> = LinkedHashMap()

    init {
        // Set at construction so the base adapter treats this ad as a bid from the start.
        bidding = true
    }

    public override fun showBanner(): View? {
        val request = purchaseFlowRequest
        // Only bid data that is present and expired blocks the show. In that case a failure with
        // code 2 is reported and null is returned without touching the proxy. A missing request or
        // missing bid data lets the show go ahead.
        if (request != null && request.bidData()?.isExpired() == true) {
            reportShowFailure(AdError(2, "TM banner ad bid expiration reached."))
            return null
        }
        return proxy.show()
    }

    public override fun createLoadParams(): AdLoadParams {
        // With no purchase-flow request, every value here is null and BidLoadParams is built from
        // nulls.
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
        // The params are applied before the revenue partner is read, so the recorded partner is
        // the one after the load's params are applied.
        BidHelper.applyParams(purchaseFlowRequest, params)
        // A missing partner is stored as an empty string, so the key is always present after a
        // load.
        revenueExtras["revenuePartner"] = purchaseFlowRequest?.revenuePartner ?: ""
        // A positive expiration marks the bid as stale that many seconds from now.
        bidExpirationSeconds.takeIf { it > 0 }?.also { seconds ->
            purchaseFlowRequest?.let { request ->
                request.bidData()?.apply {
                    // With 30 seconds and a current time of 1000000 ms, expiresAt becomes 1030000.
                    // Zero or negative seconds leave expiresAt unchanged.
                    expiresAt = System.currentTimeMillis() + seconds.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
                }
            }
        }
    }

    public override fun reportingExtras(): Map<String, Any> {
        // The plus operator builds a new map, so callers get a copy and cannot change
        // revenueExtras.
        return revenueExtras + HashMap<String, Any>()
    }

    public override fun targetingParams(): Map<String, Any> {
        val map = HashMap<String, Any>()
        // kvtT is added only for a non-null threshold, converted to Double; otherwise the map is
        // empty.
        payload.priceThreshold?.also {
            map["kvtT"] = it.toDouble()
        }
        return map
    }
}
