/*
 * Loads one header-bidding adapter through the base class's blocking flow. loadProvider gathers
 * cached bid results for this adapter's providerId from the secondary and primary caches and
 * builds selection metrics from them. It returns stopped if the adapter finds a filter rule, and
 * otherwise records request metadata and returns active. loadAndWait reports the request before
 * waiting. reportState stores and reports a loaded ad, reports and cleans up a failed or timed-out
 * one, and only cleans up otherwise; getType returns 2.
 */
package ads.provider;

import app.async.TaskExecutor;

import garderex.AdSelectionMetrics;

import ad.reporting.NavidadAdReporter;

import ads.consent.ErrorMetadataReporter;

import ads.rtb2.BidderResult;

import app.ads.filter.FilterRule;

import adunit.AdUnitType;

import adapters.AdAdapter;
import adapters.AdAdapterState;

import selection.SelectionContext;
import selection.AdSelector;

import cache.AdCache;
import cache.AdCacheEntry;
import cache.RtbAdStorage;

import bidding.BidAdapter;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class BiddingAdProvider extends AbstractAdProvider {
    public final AdCache secondaryCallback;
    public final AdCache primaryCallback;

    public BiddingAdProvider(AdAdapter ad, AdUnits adUnits, AdCache callback, AdCache primaryCallback, AdCache secondaryCallback, TaskExecutor dispatcher) {
        super(ad, adUnits, callback, dispatcher);
        this.primaryCallback = primaryCallback;
        this.secondaryCallback = secondaryCallback;
    }

    @Override
    public final LoadState loadProvider(
            SelectionContext config,
            AdSelector gardeRex,
            Activity activity,
            int totalNumberOfLoaders,
            List fullProviderChainOrder,
            AdProvider listener,
            Double earliestStopTime,
            Double floorPrice) {

        // The merged list keeps secondary bids first and is built inside the secondary list
        // itself: secondary [A] and primary [B, C] give [A, B, C]. If one side is null the other
        // is used, and if both are null the metrics receive null.
        ArrayList<BidderResult> biddersSecondary = collectBidders(ad, secondaryCallback);
        ArrayList<BidderResult> biddersPrimary = collectBidders(ad, primaryCallback);
        ArrayList<BidderResult> biddersCombined;

        if (biddersSecondary != null && biddersPrimary != null) {
            biddersCombined = biddersSecondary;
            biddersCombined.addAll(biddersPrimary);
        } else {
            biddersCombined = (biddersSecondary != null) ? biddersSecondary : biddersPrimary;
        }

        AdSelectionMetrics metrics = new AdSelectionMetrics(-1L, config, totalNumberOfLoaders, this.adUnits, biddersCombined, true, null, null, null, earliestStopTime);

        metrics.adapterList = fullProviderChainOrder;
        AdAdapterState adAdapterState = (AdAdapterState) this.ad;
        // The cached-ad count is refreshed from the primary cache on each load, before the filter
        // rule is looked up.
        adAdapterState.cachedAdCount = ((RtbAdStorage) this.primaryCallback).countCachedAds(this.ad);
        FilterRule rule = adAdapterState.findFilterRule(metrics);
        if (rule != null) {
            ((NavidadAdReporter) adAdapterState.reporter).reportHbLoaderRequestFiltered(ad, rule);
            return LoadState.stopped;
        }

        // Counts this provider among those requested: with 2 earlier loaders the recorded number
        // is 3.
        final Integer tIndex = totalNumberOfLoaders + 1;
        AdUnitType adType = config.adType;
        ErrorMetadataReporter.addErrorMetadata("numberOfAdProvidersRequestedFor", tIndex, adType);
        ErrorMetadataReporter.addErrorMetadata("lastRequestedAdProviderFor", adAdapterState.providerId, adType);
        return LoadState.active;
    }

    @Override
    public final LoadState loadAndWait(Activity activity) {
        AdAdapter localAd = this.ad;
        ((NavidadAdReporter)((AdAdapterState)localAd).reporter).reportHbLoaderRequested(localAd);

        return super.loadAndWait(activity);
    }

    @Override
    public final void reportState() {
        LoadState state = this.state;
        AdAdapter adAdapter = this.ad;
        AdAdapterState adAdapterState = (AdAdapterState)adAdapter;
        String adPlacement = adAdapterState.logName;

        // Runs after every load, including loads stopped by a filter rule before any wait began.
        switch (state) {
            case active:
            case stopped: {
                adAdapterState.cleanUp();
                break;
            }
            case loaded: {
                // A loaded ad is put into the primary cache before the loaded report is sent.
                RtbAdStorage rtbAdStorage = (RtbAdStorage)primaryCallback;
                rtbAdStorage.storeResult(rtbAdStorage.createAdUnitResult(adAdapter));
                Map data;
                // Only bid adapters supply bid metadata. A missing result or map becomes an empty
                // map, and a missing revenuePartner is recorded as the text "null". Other adapters
                // report with null data.
                if (adAdapter instanceof BidAdapter) {
                    BidderResult metadata = ((BidAdapter) adAdapter).getBidderResult();
                    if (metadata == null || (data = metadata.metadata) == null) {
                        data = Collections.emptyMap();
                    }
                    Object revenuePartner = data.get("revenuePartner");
                    ErrorMetadataReporter.addErrorMetadata("lastLoadedAdBidderFor", revenuePartner != null ? revenuePartner : "null", this.adUnits.getType());
                } else {
                    data = null;
                }

                ((NavidadAdReporter) adAdapterState.reporter).reportHbLoaderLoaded(adAdapter, data);
                break;
            }
            // The report carries loadResult, which the base class sets on failure or timeout, and
            // cleanup follows the report.
            case failed:
            case timeout: {
                ((NavidadAdReporter) adAdapterState.reporter).reportHbLoaderLoadFailed(adAdapter, loadResult);
                adAdapterState.cleanUp();
                break;
            }
        }
    }

    /**
     * Returns null only when the cache yields no entry list. Otherwise it returns a new list,
     * possibly empty, of the non-null bid results from BidAdapter entries whose providerId equals
     * ad's.
     */
    public static ArrayList<BidderResult> collectBidders(AdAdapter ad, AdCache cache) {
        List<AdCacheEntry> cachedAds = ((RtbAdStorage) cache).getEntries(null);
        ArrayList<BidderResult> bidders = null;
        if (cachedAds == null) return bidders;

        bidders = new ArrayList<>();
        for (AdCacheEntry entry : cachedAds) {
            if (((AdAdapterState) ad).providerId.equals((((AdAdapterState) entry.adapter).providerId))) {
                AdAdapter adapter = entry.adapter;
                if (adapter instanceof BidAdapter) {
                    BidderResult metadata = ((BidAdapter) adapter).getBidderResult();
                    if (metadata != null) {
                        bidders.add(metadata);
                    }
                }
            }
        }
        return bidders;
    }

    @Override
    public final int getType() {
        return 2;
    }
}
