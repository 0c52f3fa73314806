/*
 * Adapts a real-time-bidding rewarded ad to the base rewarded flow. showAd picks the last bid
 * naming this adapter as renderer, may raise price from its floor and has the AdRenderer load it
 * with this adapter as listener. onBidExpired shows the ad unless the auction's first bid has
 * expired. onStart records the reward and posts work to the main thread, and onRetry closes with
 * that reward state, so the close reports whether onStart ran. destroy releases and clears the
 * renderer.
 */
package app.ads.rtb;

import ads.AdCall;

import app.async.CallbackExecutor;
import app.async.TaskExecutor;

import app.ads.rewarded.BaseRewardedAdapter;
import ads.executors2.TaggedRunnable;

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

import android.app.Activity;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RtbRewardedAdapter extends BaseRewardedAdapter implements AdapterListener,AwaitBidContinuation {
    public final RtbAdapterPayload ctx;
    public final DelegatingListener delegatingListener;
    public AdRenderer renderer;

    public RtbRewardedAdapter(String placementId, String unitName, boolean allowMismatch, int numBids, RtbAdapterPayload ctx,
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
        // Skips null bids, payloads and renderer lists; a null auction result or bid list leaves
        // bidData null and leads to NO_FILL.
        if (auctionResult != null && auctionResult.bidList != null) {
            for (BidderResult bidderResult : auctionResult.bidList) {
                if (bidderResult != null && bidderResult.bidderPayload != null && bidderResult.bidderPayload.getRendererIds() != null &&
                        bidderResult.bidderPayload.getRendererIds().contains(adapterId)) {
                    bidData = bidderResult;
                }
            }
        }

        if (bidData == null) {
            this.notifyLoadFailed(new AdError2(AdErrorCode.NO_FILL, "Failed to load ad for RTB renderer."));
        } else {
            // Example: a matching bid with floorPrice 2.0 sets price to 2.0, while 0.0 keeps the
            // earlier price.
            if (bidData.floorPrice > 0) {
                price = bidData.floorPrice;
            }

            if (renderer != null) {
                this.renderer.loadFromBid(bidData, activity, this);
            } else {
                this.notifyLoadFailed((new AdError2(AdErrorCode.OTHER, "O7InventoryRendererAdapter already cleaned up")));
            }
        }
    }

    @Override
    public final void onBidExpired(Activity activity) {
        // Expiry is judged on the auction's first bid only; when it is missing the ad is shown.
        // Shown is reported before renderer.show, which needs renderer to be set.
        if (auctionResult != null && auctionResult.getFirstBid() != null && auctionResult.getFirstBid().isExpired()) {
            this.notifyShowFailed(new ShowError(2, "RtbRenderer Rewarded ad bid expiration reached"));
        } else {
            this.notifyShown();
            this.renderer.show(this);
        }
    }

    @Override
    public final void onStart() {
        // The reward flag is set before anything is posted, then a TaggedRunnable tagged 0 for
        // this adapter runs on the main thread; the cast requires taskExecutor to be a
        // CallbackExecutor.
        rewardEarned = true;
        ((CallbackExecutor) taskExecutor).dispatchOnMain(new TaggedRunnable(this, 0));
    }

    @Override
    public final void onRetry() {
        // Passes the current rewardEarned, so a retry after onStart reports true, and one before
        // it reports whatever value the flag held.
        this.notifyClosed(rewardEarned, true);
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
        // A missing auction result or first bid gives an empty map rather than null.
        return (auctionResult == null || auctionResult.getFirstBid() == null) ?
                new HashMap<>() : new BidMetadataMap(auctionResult.getFirstBid());
    }

    @Override
    public final void onLoadError(AdErrorCode errorCode, String errorMessage) {
        notifyLoadFailed(new AdError2(errorCode, AdHelpers.concatStrings("CreativeLoadFail - ", errorMessage)));
    }

    @Override
    public final void destroy() {
        if (renderer != null) {
            renderer.release();
        }
        // Cleared so a later showAd reports "already cleaned up" instead of loading.
        renderer = null;
    }
}
