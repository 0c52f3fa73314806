/*
 * Adapts a real-time-bidding banner to the base banner flow. showAd picks a matching bid from the
 * auction result, may update price from it and hands it to the AdRenderer, passing this adapter as
 * the listener for renderer results. createView then takes the rendered view and reports it shown.
 * The renderer field is shared state: destroy releases and clears it, and after that showAd
 * reports a load failure instead of loading.
 */
package app.ads.rtb;

import ads.AdCall;

import app.async.TaskExecutor;

import age.signals.DelegatingListener;

import app.ads4.AdRenderer;
import app.ads4.AdapterListener;
import app.ads4.AwaitBidContinuation;

import ad.reporting.AdReporter;

import ads.helpers.AdHelpers;

import ads.rtb2.BidMetadataMap;
import ads.rtb2.BidderResult;

import app.ads.banner.BaseBannerAdapter;

import app.ads.error.AdError2;
import app.ads.error.AdErrorCode;
import app.ads.error.ShowError;

import app.ads.info.AdInfo;

import app.ads.privacy.IbaState;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RtbBannerAdapter extends BaseBannerAdapter implements AdapterListener,AwaitBidContinuation {
    public final RtbAdapterPayload ctx;
    public final DelegatingListener delegatingListener;
    public AdRenderer renderer;

    public RtbBannerAdapter(String placementId, String unitName, boolean allowdMismatch, int numBids, int bannerWidth, int bannerHeight, RtbAdapterPayload ctx, ArrayList adapterCalls, AdCall adCall, TaskExecutor taskExecutor, AdReporter adReporter, AdRenderer adRenderer, DelegatingListener delegatingListener, double floor) {
        super(placementId, unitName, allowdMismatch, numBids, bannerWidth, bannerHeight, adapterCalls, adCall, taskExecutor, adReporter, floor);
        this.ctx = ctx;
        this.delegatingListener = delegatingListener;
        this.renderer = adRenderer;
    }

    @Override
    public final void showAd(Activity activity) {
        // The last bid that lists this adapter among its renderers wins.
        BidderResult bidData = null;
        // A bid matches only if it, its payload and its renderer id list are all non-null and the
        // list contains adapterId; null bids or payloads are skipped, not treated as errors.
        if (auctionResult != null && auctionResult.bidList != null) {
            for (BidderResult bidderResult : auctionResult.bidList) {
                if (bidderResult != null && bidderResult.bidderPayload != null && bidderResult.bidderPayload.getRendererIds() != null &&
                        bidderResult.bidderPayload.getRendererIds().contains(adapterId)) {
                    bidData = bidderResult;
                }
            }
        }

        // No matching bid, including a null auction result or an empty list, ends as a NO_FILL
        // load failure without touching the renderer.
        if (bidData == null) {
            this.notifyLoadFailed(new AdError2(AdErrorCode.NO_FILL, "Failed to load ad for RTB renderer."));
        } else {
            // A floor price of zero or less leaves price unchanged: a bid with floorPrice 0.0
            // keeps the previous price, while 1.5 replaces it with 1.5.
            if (bidData.floorPrice > 0) {
                this.price = bidData.floorPrice;
            }

            if (this.renderer != null) {
                // Results come back through this adapter's listener methods, such as onLoadError
                // and onRenderError below.
                this.renderer.loadFromBid(bidData, activity, this);
            } else {
                this.notifyLoadFailed(new AdError2(AdErrorCode.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        }
    }

    @Override
    public final View createView() {
        // Requires that destroy has not run yet, since renderer is used here without a null check.
        View adView = this.renderer.getAdView(this);
        this.notifyShown();
        return adView;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onRetry() {
        // A banner retry is reported as a close with a null reward value and false as the second
        // flag, where the full-screen adapters pass true.
        notifyClosed(null,false);
    }

    @Override
    public final boolean shouldAutoReload() {
        return false;
    }

    @Override
    public final AdInfo buildAdInfo() {
        IbaState ibaState = IbaState.IBA_NOT_SET;

        // Prefers this adapter's own ad unit and falls back to the auction result's unit; the id
        // of whichever is chosen goes into the info.
        AdUnits adUnits = this.adUnit != null ? this.adUnit : this.auctionResult.adUnit;
        String adUnitId = adUnits.getId();
        AdInfo adInfo = new AdInfo();
        adInfo.width = -1;
        adInfo.height = -1;
        adInfo.providerName = providerName;
        adInfo.ibaState = ibaState;
        adInfo.priority = 0;
        adInfo.weight = 1;
        adInfo.testMode = false;
        adInfo.rewarded = false;
        adInfo.adUnitId = adUnitId;
        adInfo.adConfig = adConfig;
        return adInfo;
    }

    @Override
    public final void onRenderError(String errorMessage) {
        this.notifyShowFailed(new ShowError(4, errorMessage));
    }

    @Override
    public final Map<String, Object> getExtras() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("kvtT", this.ctx.getPriceThreshold());
        return extra;
    }

    @Override
    public final Map<String, Object> getBidInfo() {
        // Describes only the auction's first bid, which need not be the bid showAd picked; with no
        // auction result or first bid an empty map is returned.
        return (auctionResult == null || auctionResult.getFirstBid() == null) ?
                new HashMap<>() : new BidMetadataMap(auctionResult.getFirstBid());
    }

    @Override
    public final void onLoadError(AdErrorCode errorCode, String errorMessage) {
        // The renderer's code is kept and its message prefixed, so "timeout" is reported as
        // "CreativeLoadFail - timeout".
        notifyLoadFailed(new AdError2(errorCode, AdHelpers.concatStrings("CreativeLoadFail - ", errorMessage)));
    }

    @Override
    public final void destroy() {
        if (this.renderer != null) {
            this.renderer.release();
        }
        // Clearing the field makes later showAd calls report a load failure rather than use a
        // released renderer.
        this.renderer = null;
    }
}
