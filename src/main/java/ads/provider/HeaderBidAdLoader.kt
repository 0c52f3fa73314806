/*
 * Runs a header-bidding provider: loadProvider and onAdEvent set the ad's price from the callback
 * storage's bid key, build selection metrics with the matching bids and ask the ad for a filter
 * rule, stopping when one is returned. A completed loadAndWait reports the load, notifyResult
 * stores the result and each bid id, and reportState sends the final report and finishes the ad
 * according to the state.
 */
package ads.provider

import adapter.AdAdapter
import adapter.AdAdapterState
import adapter.AdLoadResult
import reporting.AdEventReporter
import app.async.TaskExecutor
import garderex.AdSelectionMetrics
import bidding.BidAdapter
import selector.AdConfig2
import selector.AdSelector
import ads.rtb2.BidderResult
import storage.AdCache
import storage.RtbAdStorage
import com.ixtenix.inventory.api.core.AdUnits
import android.app.Activity
import pricing.adPrice
import bidmatch.isMatching

class HeaderBidAdLoader(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    adStorage: AdCache,
    private val hbLoaderAdStorage: AdCache,
    taskExecutorService: TaskExecutor
) : AbstractAdProvider(adAdapter, adUnit, adStorage, taskExecutorService) {
    /**
     * Set by loadAndWait before the base load and used in its loaded report; the local price
     * values in the other methods shadow it and go to the ad instead.
     */
    private var price: Double? = null

    override val type = 3

    override fun loadProvider(
        selectionContext: AdConfig2,
        selectorControllerContext: AdSelector,
        activity: Activity,
        errorCode: Int,
        activeAdapterList: List<AdAdapter>,
        adapterLoadError: AdapterLoadError?,
        biddingFloorPrice: Double?,
        ceilingPrice: Double?
    ): LoadState {
        // Keeps the cached BidAdapter results that match this ad. Outside Adx, floors 1.2 and 0.8
        // leave only the 1.2 bid, and no match gives null; the Adx branch passes even an empty
        // list through unchanged.
        var bidList =
            (hbLoaderAdStorage as RtbAdStorage).getCachedEntries(null)
                ?.mapNotNull { it.adAdapter as? BidAdapter }
                ?.mapNotNull(BidAdapter::getBidResult)
                ?.filterTo(ArrayList()) { it.isMatching(ad) }?.let {
                    // Only the highest bid is kept, except for Adx
                    if ((ad as AdAdapterState).network == "Adx") {
                        it
                    } else {
                        listOfNotNull(it.maxByOrNull(BidderResult::floorPrice)).ifEmpty { null }
                    }
                }

        val metrics = AdSelectionMetrics(
            -1L,
            selectionContext,
            errorCode,
            adUnits,
            bidList,
            true,
            null,
            null,
            null,
            null
        ).apply {
            this.adapterList = activeAdapterList
        }

        val price = (callback as RtbAdStorage).getBidKey(ad)

        // The ad's price is written before the ad is indexed with the metrics, so the returned
        // filter rule reflects the current bid key; a non-null rule means the request is rejected.
        var filterRule = (ad as AdAdapterState).apply { this.price = price }[metrics]

        if (filterRule != null) {
            ((ad as AdAdapterState).events as AdEventReporter).reportAdRequestFiltered(
                ad,
                filterRule
            )

            return LoadState.stopped
        }

        return LoadState.active
    }

    override fun onAdEvent(selectionContext: AdConfig2, selControllerCtx: AdSelector, mFlag: Int) {
        // Reset first so the state stays active unless the filter check below yields a rule.
        state = LoadState.active

        // Reuses the bid list already held in the ad's metrics instead of rereading the bid cache,
        // with mFlag in the error-code position.
        val metrics = AdSelectionMetrics(
            -1L,
            selectionContext,
            mFlag,
            adUnits,
            (ad as AdAdapterState).selectionMetrics?.bidList,
            true,
            null,
            null,
            null,
            null
        )

        (ad as AdAdapterState).apply { this.price = (callback as RtbAdStorage).getBidKey(this) }[metrics]?.let {
            state = LoadState.stopped
            return
        }
    }

    override fun loadAndWait(activity: Activity): LoadState {
        price = adPrice(ad)

        val result = super.loadAndWait(activity)

        // Only a completed load is reported; revenuePartner joins the bids' non-empty
        // revenuePartner extras with semicolons, so A, empty and B give A;B, and it is null when
        // there are no bids.
        if (result == LoadState.completed) {
            ((ad as AdAdapterState).events as AdEventReporter).reportAdLoaded(
                ad,
                AdLoadResult(
                    revenuePartner = (ad as AdAdapterState).selectionMetrics?.bidList?.ifEmpty { null }
                        ?.mapNotNull { it.extras["revenuePartner"]?.takeIf(String::isNotEmpty) }?.joinToString(";"),
                    price = price,
                    creativeId = getBidParam(ad, "creativeId"),
                    campaignId = getBidParam(ad, "campaignId"),
                    loadLatency = ad.score,
                    network = (ad as AdAdapterState).adNetworkName
                )
            )
        }

        return result
    }

    /**
     * Saves the unit result first, then runs the request's selector and records every bid id under
     * the selection id in the loader's bid cache.
     */
    override fun notifyResult() {
        (callback as RtbAdStorage).let { it.save(it.createAdUnitResult(ad)) }

        (ad as AdAdapterState).selectionMetrics?.let { metrics ->
            metrics.request?.selector?.select(dispatcher)
            metrics.bidList?.forEach {
                (hbLoaderAdStorage as RtbAdStorage).saveBid(metrics.selectionId(), it.bidId)
            }
        }
    }

    override fun destroy() {}

    override fun reportState() {
        // A local copy lets the casts below smart-cast ad, so later accesses such as ad.events
        // need no repeated cast.
        val ad = ad
        // Active only reports when metrics exist; completed and expired report and then finish the
        // ad; stopped and failed just finish it.
        when (state) {
            LoadState.active -> {
                val metrics = (ad as AdAdapterState).selectionMetrics
                if (metrics != null) {
                    val adReporter = ad.events
                    val loadResult = AdLoadResult(
                        price = adPrice(ad),
                        winBid = metrics.firstBid?.seatBid?.bid?.firstOrNull()?.ext?.prebid?.type?.name
                    )
                    (adReporter as AdEventReporter).loadedReported(ad, loadResult)
                }
            }
            LoadState.completed, LoadState.expired -> {
                val adReporter = (ad as AdAdapterState).events
                val loadResult = AdLoadResult(
                    price = adPrice(ad),
                    winBid = ad.selectionMetrics?.firstBid?.seatBid?.bid?.firstOrNull()?.ext?.prebid?.type?.name
                )
                (adReporter as AdEventReporter).hbLoaderLoaded(ad, reportContext, loadResult)
                ad.finish()
            }
            LoadState.stopped, LoadState.failed -> {
                (ad as AdAdapterState).finish()
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Returns the extras entry under id of the first bid whose winNotifyUrl equals the ad's
         * id, or null when the metrics, that bid or the key are missing.
         */
        private fun getBidParam(ad: AdAdapter, id: String): String? {
            return (ad as AdAdapterState).selectionMetrics?.bidList
                ?.firstOrNull { it.winNotifyUrl == ad.id }
                ?.extras
                ?.get(id)
        }
    }
}
