/*
 * Loads one non-bidding adapter through the base class's blocking flow. loadProvider builds
 * selection metrics without bids and refreshes the cached-ad count. It returns stopped when a
 * filter rule applies, and otherwise records request metadata and returns active. reportState
 * reports the outcome without storing the ad. Storing waits for notifyResult, which also hands the
 * dispatcher to the adapter's result handler. getType returns 1.
 */
package ads.provider;

import app.async.TaskExecutor;

import garderex.AdSelectionMetrics;

import ad.reporting.NavidadAdReporter;

import ads.consent.ErrorMetadataReporter;

import app.ads.filter.FilterRule;

import adunit.AdUnitType;

import adapters.AdAdapter;
import adapters.AdAdapterState;
import adapters.AdLoadResult;

import selection.SelectionContext;
import selection.AdSelector;

import cache.AdCache;
import cache.RtbAdStorage;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.List;

public final class DirectAdProvider extends AbstractAdProvider {
    public DirectAdProvider(AdAdapter ad, AdUnits adUnits, AdCache callback, TaskExecutor dispatcher) {
        super(ad, adUnits, callback, dispatcher);
    }

    @Override
    public final LoadState loadProvider(SelectionContext config, AdSelector gardeRex, Activity activity, int totalNumberOfLoaders, List fullProviderChainOrder, AdProvider listener, Double earliestStopTime, Double floorPrice) {
        AdSelectionMetrics metrics = new AdSelectionMetrics(-1L, config, totalNumberOfLoaders, this.adUnits, null, true, null, null, null, null);
        AdAdapterState adAdapterState = (AdAdapterState) this.ad;
        // Counted against the single callback cache, whereas the bidding provider uses its primary
        // cache.
        adAdapterState.cachedAdCount = ((RtbAdStorage) this.callback).countCachedAds(this.ad);
        FilterRule rule = adAdapterState.findFilterRule(metrics);
        if (rule != null) {
            ((NavidadAdReporter) adAdapterState.reporter).reportAdRequestFiltered(ad, rule);
            return LoadState.stopped;
        }

        // Example: with 4 earlier loaders the recorded provider count is 5.
        final Integer tIndex = totalNumberOfLoaders + 1;
        AdUnitType adType = config.adType;
        ErrorMetadataReporter.addErrorMetadata("numberOfAdProvidersRequestedFor", tIndex, adType);
        ErrorMetadataReporter.addErrorMetadata("lastRequestedAdProviderFor", adAdapterState.providerId, adType);
        return LoadState.active;
    }

    @Override
    public final LoadState loadAndWait(Activity activity) {
        AdAdapter localAd = this.ad;
        ((NavidadAdReporter)((AdAdapterState)localAd).reporter).reportAdRequested(localAd, null);

        return super.loadAndWait(activity);
    }

    @Override
    public final void reportState() {
        LoadState state = this.state;
        AdAdapterState localAd = (AdAdapterState)this.ad;
        String adPlacement = localAd.logName;
        // Active and stopped only clean up. Failed and timeout report loadResult and then clean
        // up. Loaded keeps the adapter intact for notifyResult.
        switch (state) {
            case active:
            case stopped: {
                localAd.cleanUp();
                break;
            }
            case loaded: {
                ((NavidadAdReporter) localAd.reporter).reportAdLoaded(ad, AdLoadResult.of(ad));
                break;
            }
            case failed:
            case timeout: {
                ((NavidadAdReporter) localAd.reporter).reportAdLoadFailed(ad, loadResult, AdLoadResult.of(ad));
                localAd.cleanUp();
                break;
            }
        }
    }

    /**
     * Stores the adapter in the callback cache first, then invokes the handler. It reads the
     * config from the adapter's selectionMetrics, so that field must be set.
     */
    @Override
    public final void notifyResult() {
        RtbAdStorage rtbAdStorage = (RtbAdStorage)callback;
        AdAdapter adAdapter = this.ad;
        rtbAdStorage.storeResult(rtbAdStorage.createAdUnitResult(adAdapter));
        ((AdAdapterState) adAdapter).selectionMetrics.adConfig.resultHandler.handle(this.dispatcher);
    }

    @Override
    public final int getType() {
        return 1;
    }
}
