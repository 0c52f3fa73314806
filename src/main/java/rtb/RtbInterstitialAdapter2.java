/*
 * Connects an RTB auction result to the interstitial adapter base. showAd picks a bid from the
 * auction's bid list and asks the held renderer to load it, with this object as the listener. When
 * there is no bid list, it launches a task on the adapter scope, but only if no winning bid is
 * held yet. renderAd checks the held winning bid and renderer before it starts the show. release
 * and onLoadFailed hand the winning bid back to the auction result, and destroyRenderer releases
 * and nulls the renderer both paths share.
 */
package rtb;

import adError.AdError;
import adError.AdErrorCode;

import android.app.Activity;

import auction.AuctionType;

import base.BaseInterstitialAdapter;

import bidding.AuctionResult;

import app.events2.CallbackHub;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import kotlin.coroutines.Continuation;

import ads.model.CreativeApi;

import execution.Config;
import execution.ScopeHolder;

import extras.AdapterExtras;

import failures.ShowFailure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import privacy.IbaSetting;

import app.inventory.renderer.InventoryRenderer;
import renderer.RendererLoadListener;
import renderer.RendererShowListener;

import rendering.RenderRequest;

import response.AdResponse2;

import ads.AppServices;

import text.Strings;

public final class RtbInterstitialAdapter2
        extends BaseInterstitialAdapter
        implements RtbBidSource, RendererLoadListener, RtbAdapterHooks, RendererShowListener {

    public AuctionType interstitialState;
    /**
     * Read without a null check by getPayloadParams and getBidders, so it must be set before
     * either is called.
     */
    public RtbAdapterPayload payload;
    /**
     * Bid that renderAd shows and getWinningContext returns; release passes it back to the auction
     * result and sets it to null.
     */
    public AdResponse2 winningBid;
    /**
     * Set to null by destroyRenderer; showAd and renderAd both check it before use.
     */
    public InventoryRenderer renderer;
    public CallbackHub adHelper;

    public RtbInterstitialAdapter2(String adUnitId,
                                   String bannerSize,
                                   boolean isTestModeActive,
                                   int mediationWaitTime,
                                   ArrayList filteredBidders,
                                   AppServices appAdManagerServices,
                                   Config sourceConfig,
                                   AdapterExtras sourceExtras,
                                   double purchaseAdMinPrice) {
        // Every argument is forwarded unchanged to the base adapter.
        super(adUnitId, bannerSize, isTestModeActive, mediationWaitTime,
                filteredBidders,
                appAdManagerServices,
                sourceConfig,
                sourceExtras,
                purchaseAdMinPrice);
    }

    @Override
    public final void showAd(final Activity activity) {
        AuctionResult requestSource = this.requestSource;
        if (requestSource != null) {
            List bids = requestSource.bids;
            if (bids != null) {
                // The last bid whose renderer ids contain this adapter wins
                AdResponse2 matchingBid = null;
                // With bids [A, B] where both list adNetworkId among their renderer ids, B is
                // chosen. Null entries, and bids with no payload or no renderer ids, are skipped.
                for (AdResponse2 response : (List<AdResponse2>) bids) {
                    if (response != null) {
                        RtbBidderPayload bidderPayload = response.bidderPayload;
                        if (bidderPayload != null
                                && bidderPayload.getRendererIds() != null
                                && response.bidderPayload.getRendererIds().contains(adNetworkId)) {
                            matchingBid = response;
                        }
                    }
                }
                InventoryRenderer renderer = this.renderer;
                // A missing renderer and a missing matching bid both end in the same OTHER load
                // failure.
                if (renderer != null && matchingBid != null) {
                    // getClass only dereferences adHelper, so a null adHelper throws
                    // NullPointerException here before the renderer is touched.
                    adHelper.getClass();
                    // This adapter is passed as the listener, so the renderer reports back through
                    // this object's listener methods.
                    renderer.loadRtb(matchingBid, activity, this);
                    return;
                }
                notifyLoadFailed(new AdError(AdErrorCode.OTHER, "O7InventoryRendererAdapter already cleaned up"));
                return;
            }
        }
        // Reached only when there is no auction result or no bid list. A held winning bid makes
        // the call fail with NO_FILL instead of launching the task.
        if (winningBid == null) {
            RtbRewardedTask task = new RtbRewardedTask(this, activity, 0);
            ((ScopeHolder) this.scope).launch(task);
        } else {
            notifyLoadFailed(new AdError(AdErrorCode.NO_FILL, "Failed to load ad for RTB renderer."));
        }
    }

    /**
     * Order matters: a missing bid or renderer goes through reportError and an expired bid fails
     * with code 2, all before show-started is sent.
     */
    @Override
    public final void renderAd(final Activity activity) {
        AdResponse2 winningBid = this.winningBid;
        if (winningBid == null) {
            reportError("WinningContext null");
            return;
        }
        if (this.renderer == null) {
            reportError("Renderer null");
            return;
        }
        if (winningBid.isExpired()) {
            notifyShowFailed(new ShowFailure(2, "Rtb Interstitial ad bid expiration reached"));
            return;
        }
        // Show-started is sent before the renderer is asked to show.
        notifyShowStarted();
        InventoryRenderer renderer = this.renderer;
        adHelper.getClass();
        renderer.show(this);
    }

    @Override
    public final AdResponse2 getWinningContext() {
        // Null until a bid is held, and again after release.
        return winningBid;
    }

    @Override
    public final RenderRequest createAdRequest() {
        // The request is for one non-rewarded, unmuted item at index 0, with width and height -1
        // and IBA not set.
        IbaSetting ibaSetting = IbaSetting.IBA_NOT_SET;
        AdUnits adUnit = this.adUnit;
        // Prefers this adapter's own ad unit and falls back to the auction result's ad unit when
        // that is null.
        String id = (adUnit == null ? requestSource.adUnit : adUnit).getId();
        RenderRequest request = new RenderRequest();
        request.width = -1;
        request.height = -1;
        request.placementId = placementId;
        request.ibaSetting = ibaSetting;
        request.initialIndex = 0;
        request.count = 1;
        request.isRewarded = false;
        request.isMuted = false;
        request.adUnitId = id;
        request.adapterOptions = adapterOptions;
        return request;
    }

    @Override
    public final Object getExtras(final Activity activity, Continuation continuation) {
        // Returns an empty map at once rather than suspending.
        return Collections.emptyMap();
    }

    /**
     * Hands the winning bid back to the auction result, then clears the held bid.
     */
    @Override
    public final void release() {
        AuctionResult requestSource = this.requestSource;
        if (requestSource != null) {
            requestSource.releaseBid(winningBid);
        }
        // Cleared even without an auction result, so a later showAd without a bid list can launch
        // the task again.
        winningBid = null;
    }

    @Override
    public final void onRendererReady() {
        // Dispatches the base class's pending event with the flag true once the renderer is ready.
        dispatchEvent(pendingEvent, true);
    }

    @Override
    public final Map getPayloadParams() {
        HashMap payloadParams = new HashMap<>();
        // The map holds a single entry: the payload's price threshold under the key shown.
        payloadParams.put("kvtT", payload.getPriceThreshold());
        return payloadParams;
    }

    @Override
    public final Map getBidders() {
        return payload.getBidders();
    }

    @Override
    public final void onLoadFailed(AdErrorCode errorCode, String error) {
        AuctionResult requestSource = this.requestSource;
        if (requestSource != null) {
            // Returns the bid to the auction result like release does, but leaves winningBid set.
            requestSource.releaseBid(winningBid);
        }
        // Keeps the given code and prefixes the message; for example, error "timeout" becomes
        // "CreativeLoadFail - timeout".
        notifyLoadFailed(new AdError(errorCode, Strings.concat("CreativeLoadFail - ", error)));
    }

    @Override
    public final CreativeApi getBannerSize() {
        // Always null for this adapter.
        return null;
    }

    @Override
    public final void destroyRenderer() {
        adHelper.getClass();
        InventoryRenderer renderer = this.renderer;
        if (renderer != null) {
            renderer.release();
        }
        // Once this is null, later showAd calls fail with OTHER and renderAd reports "Renderer
        // null".
        this.renderer = null;
    }

    @Override
    public final void reportError(String error) {
        // Show failures raised here carry code 4, while an expired bid in renderAd uses code 2.
        notifyShowFailed(new ShowFailure(4, error));
    }
}
