/*
 * Wraps one ad adapter as a provider whose behavior switches on kind: kind 0 acts as a
 * header-bidding loader, and any other kind acts as a regular ad request that can carry a stored
 * bid. loadProvider builds AdSelectionMetrics, runs the adapter's filter and returns stopped or
 * active. process then reports the request and hands off to the base class. When loading ends,
 * reportState reports the outcome and finishes the adapter unless it loaded; a loaded kind-0
 * result is stored in hbLoaderAdStorage, which is where other kinds look for stored bids. kind 1
 * also stores its own result and notifies the selector in notifyResult.
 */
package ads.provider

import ads.adapter.AdAdapter
import ads.adapter.AdAdapterState
import ads.adapter.AdLoadResult
import ads.bid.RtbAdAdapter
import ads.consent.ErrorMetadataReporter
import ads.rtb2.BidderResult
import selection.SelectionContext
import selection.AdSelector
import ads.storage.AdCache
import ads.storage.RtbAdStorage
import android.app.Activity
import garderex.AdSelectionMetrics
import app.async.TaskExecutor
import ad.reporting.NavidadAdReporter
import com.ixtenix.inventory.api.core.AdUnits

/**
 * kind selects every branch below; hbLoaderAdStorage is read by loadProvider for kinds other than
 * 0 and written by reportState for kind 0.
 */
class AdProviderTask(
    adAdapter: AdAdapter, adUnit: AdUnits, adStorage: AdCache, private val hbLoaderAdStorage: AdCache?,
    taskExecutorService: TaskExecutor,
    private val kind : Int
) :
    AbstractAdProvider(adAdapter, adUnit, adStorage, taskExecutorService) {
    /**
     * Maps kind to a type code: 0 gives 5, and every other value, such as 1, gives 4.
     */
    override fun getType(): Int  {
        return when (kind) {
            0 -> 5;
            else -> 4;
        }
    }

    override fun loadProvider(
        selectionContext: SelectionContext,
        selectorControllerContext: AdSelector,
        activity: Activity,
        requestIndex: Int,
        rtbImpressionExtension: List<Any>,
        parentAdProvider: AdProvider?,
        bidPrice: Double?,
        priceValue: Double?
    ): LoadState {
        // The kind-0 branch always returns from inside, so the code after this when runs only for
        // other kinds.
        when(kind){
            0 -> {
                // The loader request carries no bidders, adapter name or prices; only the
                // impression extension list is attached, as adapterList.
                var selectionMetrics = AdSelectionMetrics( -1, selectionContext, requestIndex, adUnits,null, true,
                    null, null, null,null)
                selectionMetrics.adapterList = rtbImpressionExtension
                    val network: AdAdapterState = ad as AdAdapterState;
                // A non-null filter code means the adapter rejected this request, so it is
                // reported as filtered and the provider stops without loading.
                val filterCode = network.checkFilter(selectionMetrics);
                var ret: LoadState;
                if (filterCode != null) {
                    (network.events as NavidadAdReporter).reportHbLoaderRequestFiltered( ad, filterCode);
                    ret = LoadState.stopped;
                } else {
                    // requestIndex is zero-based, so the first provider (index 0) is recorded as 1
                    // provider requested for this ad type.
                    val service = requestIndex + 1;
                    val adType = selectionContext.getAdType();
                    ErrorMetadataReporter.addErrorMetadata(
                        "numberOfAdProvidersRequestedFor",
                        service,
                        adType
                    );
                    ErrorMetadataReporter.addErrorMetadata(
                        "lastRequestedAdProviderFor",
                        network.networkName,
                        adType
                    );
                    ret = LoadState.active;
                }
                return ret;
            }

        }
        // The bidder list always starts with one empty BidderResult, so it holds one or two
        // entries after the stored-bid lookup below.
        val bidderResult = BidderResult();
        val bidders = ArrayList<BidderResult>();
        bidders.add(bidderResult);
        // For kinds other than 0 this cast requires hbLoaderAdStorage to hold an RtbAdStorage; a
        // null entries result skips the whole lookup.
        val entries = (hbLoaderAdStorage as RtbAdStorage).getEntries(null)
        var adapterName: String? = null;
        if (entries != null) {
            // Looks for a stored Amazon bid among the header bidding results.
            val amazonEntry = entries.find { (it.adapter as AdAdapterState).networkName == "Amazon" && it.adapter is RtbAdAdapter }
            // find returns the first matching entry, so at most one stored bid is added.
            if (amazonEntry != null) {
                val amazonAdapter = amazonEntry.adapter
                val bidder = amazonAdapter as RtbAdAdapter;
                val amazonResult = bidder.bidderResult;
                if (amazonResult != null) {
                    bidders.add(amazonResult);
                }
                val amazonBidderResult = bidder.bidderResult;
                if (amazonBidderResult != null) {
                    val responseParams = amazonBidderResult.customData
                    if (responseParams != null) {
                        // adapterName comes from the stored adapter only when its customData holds
                        // the response key; it can still be extended with the parent's name below.
                        if (responseParams["amazon_ad_response"] != null) {
                            adapterName = (amazonAdapter as AdAdapterState).adapterName;
                        } else {
                            adapterName = null;
                        }

                        val error = responseParams["amazon_ad_error"];
                        // A stored error is copied into this adapter's first-bid customData, when
                        // that chain of values exists, so it travels with this request.
                        if (error != null) {
                            ((ad as AdAdapterState).selectionMetrics?.firstBid?.customData)?.put("amazon_ad_error", error)
                        }
                    }
                }
            }
        }
        // Prices come from the parent provider's adapter when a parent with an adapter is given;
        // otherwise they come from this provider's own adapter.
        val priceAdapter = (parentAdProvider as AbstractAdProvider?)?.ad ?: ad
        val priceBaseline = priceAdapter.score?.toDouble();
        var priceFloor: Double? = null;
        // Without a score, no floor is set and no parent name is appended, so priceFloor stays
        // null.
        if (priceBaseline != null) {
            if(parentAdProvider != null){
                val parentAd = (parentAdProvider as AbstractAdProvider).ad
                if (parentAd != null) {
                    // A non-blank revenuePartner in the parent's bid metadata names the parent;
                    // otherwise the parent's adapterName is used.
                    val revenuePartner = (parentAd as? RtbAdAdapter)?.bidderResult?.metadata?.get("revenuePartner") as String?;
                    val parentAdAdapter = if( revenuePartner.isNullOrBlank() == false){
                        revenuePartner
                        }
                    else{
                        (parentAd as AdAdapterState).adapterName;
                    }
                    // Names are joined with a semicolon: stored name X and parent Y give "X;Y",
                    // while a null or blank stored name gives just "Y".
                    adapterName = if(adapterName.isNullOrBlank() == false) "$adapterName;$parentAdAdapter" else parentAdAdapter;
                }
            }
            // An explicit priceValue wins; otherwise the floor is the price adapter's own
            // priceFloor.
            priceFloor = priceValue ?: (priceAdapter as AdAdapterState).priceFloor;
        }
        val network: AdAdapterState = ad as AdAdapterState;
        // The callback must be an RtbAdStorage, and the adapter receives its index there before
        // checkFilter runs.
        val storageIndex = (super.callback as RtbAdStorage).getIndex(ad);
        network.selectionIndex = storageIndex;
        val selectionMetrics =  AdSelectionMetrics(-1, selectionContext, requestIndex, adUnits, bidders, true,
            adapterName, priceBaseline, priceFloor,null)
        // The outcome follows the same rule as the loader branch: a filter code reports the
        // filtered request and stops, otherwise error metadata is recorded and the provider
        // becomes active.
        val filterCode = network.checkFilter(selectionMetrics);
        var ret: LoadState;
        if (filterCode != null) {
            (network.events as NavidadAdReporter).reportAdRequestFiltered( ad, filterCode);
            ret = LoadState.stopped;
        } else {
            val service = requestIndex + 1;
            val adType = selectionContext.getAdType();
            ErrorMetadataReporter.addErrorMetadata(
                "numberOfAdProvidersRequestedFor",
                service,
                adType
            );
            ErrorMetadataReporter.addErrorMetadata(
                "lastRequestedAdProviderFor",
                network.networkName,
                adType
            );
            ret = LoadState.active;
        }
        return ret;
    }

    /**
     * Each branch reports the request before super.process starts the load; the regular request
     * passes the network name and prices from the adapter's selectionMetrics.
     */
    override fun process(activity: Activity): LoadState {
        when(kind){
            0->{
                val network = ad as AdAdapterState;
                (network.events as NavidadAdReporter).reportHbLoaderRequested(ad)
                return super.process(activity)
            }
        }
        val network = ad as AdAdapterState;
        (network.events as NavidadAdReporter).reportAdRequested(ad, AdLoadResult(
            network.selectionMetrics?.networkName, null, null,null, network.selectionMetrics?.bidPrice,
            network.selectionMetrics?.priceValue
        ));
        return super.process(activity)
    }

    /**
     * kind 1 only finishes the adapter and skips super.destroy; all other kinds use the base
     * cleanup.
     */
    override fun destroy() {
        when (kind) {
            1 -> {
                val network = ad as AdAdapterState;
                network.finish();
            }
            else -> super.destroy()
        }
    }

    /**
     * Only kind 1 acts here: it wraps the adapter in a unit result, stores it in the callback
     * storage, then tells the request's selector that an ad loaded.
     */
    override fun notifyResult() {
        when (kind) {
            1 ->{
                val adStorage = super.callback as RtbAdStorage;
                val networkAd = ad;
                adStorage.store(adStorage.createAdUnitResult(networkAd));
                val adAd = ad as AdAdapterState;
                val selectionMetrics = adAd.selectionMetrics;
                selectionMetrics?.request?.selector?.notifyAdLoaded(dispatcher);
            }
        }
    }
    /**
     * Reports the final state; a loaded adapter is kept, while a failed, timed-out, stopped or
     * still-active one is finished after any report.
     */
    override fun reportState() {
        return when (kind) {
            0->{
                val currentState = state;
                val host = ad;
                val network = ad as AdAdapterState;
                when (currentState) {
                    LoadState.loaded -> {
                        (hbLoaderAdStorage as RtbAdStorage?)?.let { it.store(it.createAdUnitResult(host)) }
                        (network.events as NavidadAdReporter).reportHbLoaderLoaded(host, emptyMap());
                    }

                    LoadState.failed, LoadState.timeout -> {
                        (network.events as NavidadAdReporter).reportHbLoaderLoadFailed( host, loadResult);
                        network.finish();
                    }

                    LoadState.stopped, LoadState.active -> network.finish();

                }
            }else ->{
                val currentState = state;
                val host = ad;
                val network = ad as AdAdapterState;
                when (currentState) {
                    LoadState.loaded -> {
                        network.selectionMetrics?.let { System.currentTimeMillis() }
                        var reporter = network.events as NavidadAdReporter;
                        reporter.reportAdLoaded( host, AdLoadResult(network.selectionMetrics?.networkName, null, null,null));
                    }

                    LoadState.failed, LoadState.timeout -> {
                        var reporter = network.events as NavidadAdReporter;
                        // The failure report carries loadResult, and the adapter is finished right
                        // after.
                        reporter.reportAdLoadFailed( host, loadResult, null);
                        network.finish();
                    }

                    LoadState.stopped, LoadState.active -> network.finish();
                }

            }
        }
    }
}
