/*
 * Adapts a real-time-bidding interstitial to the base interstitial flow. showAd selects the
 * matching bid, may raise price from its floor and asks the AdRenderer to load it, with this
 * adapter as listener for the results. onBidExpired is the step that actually shows: it checks the
 * auction's first bid for expiry, then reports shown and calls renderer.show. destroy releases and
 * clears the renderer, and a later showAd then reports a load failure.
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

import app.ads.error.AdError2;
import app.ads.error.AdErrorCode;
import app.ads.error.ShowError;

import app.ads.interstitial.BaseInterstitialAdapter;

import android.app.Activity;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RtbInterstitialAdapter extends BaseInterstitialAdapter implements AdapterListener,AwaitBidContinuation {
    public final RtbAdapterPayload ctx;
    public final DelegatingListener delegatingListener;
    public AdRenderer renderer;

    public RtbInterstitialAdapter(String placementId, String unitName, boolean allowMismatch, int numBids, RtbAdapterPayload ctx,
                                  ArrayList adapterCalls, AdCall adCall, TaskExecutor taskExecutor, AdReporter adReporter,
                                  AdRenderer adRenderer,DelegatingListener delegatingListener, double floor) {
        super(placementId, unitName, allowMismatch, numBids, adapterCalls, adCall, taskExecutor,adReporter,floor);
        this.ctx = ctx;
        this.delegatingListener = delegatingListener;
        this.renderer = adRenderer;
    }

    @Override
    public final void showAd(Activity activity) {
        // The last bid that lists this adapter among its renderers wins.
        BidderResult bidData = null;
        // An empty bid list takes the same path as a null one and ends as NO_FILL.
        if (auctionResult != null && auctionResult.bidList != null && !auctionResult.bidList.isEmpty()) {
            for (BidderResult bid : auctionResult.bidList) {
                if (bid != null && bid.bidderPayload != null && bid.bidderPayload.getRendererIds() != null &&
                        bid.bidderPayload.getRendererIds().contains(adapterId)) {
                    bidData = bid;
                }
            }
        }

        if (bidData == null) {
            notifyLoadFailed(new AdError2(AdErrorCode.NO_FILL, "Failed to load ad for RTB renderer."));
        } else {
            // Only a positive floor price replaces price; zero or negative keeps the earlier
            // value.
            if (bidData.floorPrice > 0) {
                price = bidData.floorPrice;
            }

            if (renderer != null) {
                // This adapter is the listener, so load and render errors arrive through
                // onLoadError and onRenderError.
                renderer.loadFromBid(bidData, activity, this);
            } else {
                notifyLoadFailed(new AdError2(AdErrorCode.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        }
    }

    @Override
    public final void onBidExpired(Activity activity) {
        // Only the auction's first bid is checked, not necessarily the one chosen in showAd; with
        // no auction result or no first bid the ad goes on to be shown. Shown is reported before
        // renderer.show is called, and renderer must still be set at that point.
        if (auctionResult != null && auctionResult.getFirstBid() != null && auctionResult.getFirstBid().isExpired()) {
            notifyShowFailed(new ShowError(2, "RtbRenderer Interstitial ad bid expiration reached"));
        } else {
            this.notifyShown();
            this.renderer.show(this);
        }
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onRetry() {
        // A retry closes the interstitial with a null reward value and true as the second flag.
        notifyClosed(null,true);
    }

    @Override
    public final void onRenderError(String errorMessage) {
        notifyShowFailed(new ShowError(4, errorMessage));
    }

    @Override
    public final Map<String,Object> getExtras() {
        Map<String,Object> extra = new HashMap<>();
        // Puts the payload's price threshold under the key "kvtT" in a new map on each call.
        extra.put("kvtT", ctx.getPriceThreshold());
        return extra;
    }

    @Override
    public final Map<String,Object> getBidInfo() {
        // Empty map when there is no auction result or no first bid; otherwise metadata of the
        // first bid.
        return (auctionResult == null || auctionResult.getFirstBid() == null ) ?
                new HashMap<>() : new BidMetadataMap(auctionResult.getFirstBid());
    }

    @Override
    public final void onLoadError(AdErrorCode errorCode, String errorMessage) {
        notifyLoadFailed(new AdError2(errorCode,AdHelpers.concatStrings("CreativeLoadFail - ",errorMessage)));
    }

    @Override
    public final void destroy() {
        if (renderer != null) {
            renderer.release();
        }
        // After this, showAd reports "already cleaned up" instead of loading.
        renderer = null;
    }
}
