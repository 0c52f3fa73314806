/*
 * Banner adapter for RTB bids. showAd either renders a prefetched response matched to this ad unit
 * or hands off to RtbBannerTask, which fetches the winning bid off the main thread, stores it in
 * winningContext and loads it through the renderer. getAdView returns the rendered view once both
 * the bid and the renderer are present. Dismissal and load failure remove the winning response
 * from the request so it is not matched again.
 */
package rtb;

import banner.InterstitialAdapter;
import events.ErrorEvent;
import units.BidMode;
import bridge.ServiceBridge;
import info.AdInfo;
import core.Config;
import core.ScopeHolder;

import ads.model.CreativeApi;

import ads.AppServices;
import app.events2.CallbackHub;
import renderer.AdRenderer;
import renderer.AdViewProvider;
import app.inventory.renderer.InventoryRenderer;

import adError.AdError;
import adError.AdErrorCode;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import kotlin.coroutines.Continuation;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bidding.AdResponse2;
import auction.AuctionType;
import helpers.LifecycleHelper;

public final class RtbBannerAdapter extends InterstitialAdapter implements RtbBidSource, RtbAdapterHooks, AdRenderer, AdViewProvider {
    /**
     * Set by the factory after construction; releaseRenderer sets it back to null.
     */
    public InventoryRenderer renderer;
    public CallbackHub adLoader;
    public AuctionType adType;
    public RtbAdapterPayload payload;
    /**
     * Written by RtbBannerTask on a background thread and read back on the main thread; while it
     * is set, showAd fails instead of fetching again.
     */
    public AdResponse2 winningContext;

    @Override
    public void showAd(final Activity activity) {
        List extraBids = null;
        if (this.request != null) {
            extraBids = this.request.responses;
        }
        // An empty list still enters this branch, finds no match and fails with OTHER rather than
        // starting a fetch.
        if (extraBids != null) {
            // Take the prefetched bid whose renderer ids include this ad unit
            AdResponse2 awc = null;

            // If several responses match, the last one in the list is used, because each match
            // overwrites awc.
            for (Object extraBid : extraBids) {
                AdResponse2 response = (AdResponse2) extraBid;
                if (response != null) {
                    RtbBidderPayload payload = response.bidderPayload;
                    if (payload != null && response.bidderPayload.getRendererIds() != null && response.bidderPayload.getRendererIds().contains(adUnitId)) {
                        awc = response;
                    }
                }
            }

            if ((this.renderer != null) && (awc != null)) {
                this.renderer.loadRtb(awc, activity, this);

            } else {
                // Reached both when the renderer was released and when no response matched this ad
                // unit.
                AdErrorCode errorCode = AdErrorCode.OTHER;
                notifyFailed(new AdError(errorCode, "O7InventoryRendererAdapter already cleaned up"));
            }
        } else if (this.winningContext == null){
            ((ScopeHolder) this.scopeHolder).runInBackground(new rtb.RtbBannerTask(this, activity, 0));
        } else {
            // A stored winningContext means a fetch already ran for this adapter, so the show
            // fails rather than fetching again.
            notifyFailed(new AdError(AdErrorCode.NO_FILL, "Failed to load ad for RTB renderer."));
        }
    }

    /**
     * Returns null and sends error event 4 when the bid or the renderer is missing; otherwise the
     * view is obtained before trackShow, so a throw from showView records no show.
     */
    @Override
    public View getAdView() {
        if (this.winningContext == null) {
            reportError("WinningContext null");

            return null;
        } else if (this.renderer == null) {
            reportError("Renderer null");

            return null;
        } else {
            View view = this.renderer.showView(this);
            trackShow();
            return view;
        }
    }

    @Override
    public AdResponse2 getWinningContext() {
        return this.winningContext;
    }

    /**
     * Uses this adapter's ad units when present and the request's fallback units otherwise; size
     * is reported as -1 by -1 for a single-load, non-cacheable, non-skippable unit at priority 0.
     */
    @Override
    public AdInfo buildAdInfo() {
        BidMode bidMode = BidMode.IBA_NOT_SET;
        String adUnit;

        if(adUnits != null) {
            adUnit = adUnits.getId();
        } else {
            adUnit = request.fallbackAdUnits.getId();
        }

        AdInfo adInfo = new AdInfo();
        adInfo.width = -1;
        adInfo.height = -1;
        adInfo.appId = this.appId;
        adInfo.bidMode = bidMode;
        adInfo.priority = 0;
        adInfo.maxLoads = 1;
        adInfo.cacheable = false;
        adInfo.skippable = false;
        adInfo.adUnitId = adUnit;
        adInfo.placement = placement;

        return adInfo;
    }

    @Override
    public void onPause() {
    }

    @Override
    public Object getExtras(Activity activity, Continuation continuation) {
        return Collections.emptyMap();
    }

    /**
     * Removing the shown response keeps the prefetch scan in showAd from matching it again.
     */
    @Override
    public void onAdDismissed() {
        if (this.request != null){
            this.request.removeResponse(this.winningContext);
        }
        resetState();
    }

    /**
     * Each impression starts another load at once; the banner passes false here, where the
     * interstitial adapter passes true.
     */
    @Override
    public void onAdImpression() {
        loadAd(null, false);
    }

    /**
     * Needs payload to be set, which the factory does after construction; the price threshold is
     * sent under the kvtT key.
     */
    @Override
    public Map getCustomParams() {
        Map customParams = new HashMap();
        customParams.put("kvtT", this.payload.getPriceThreshold());
        return customParams;
    }

    @Override
    public Map getBidders() {
        return this.payload.getBidders();
    }

    /**
     * The failed response is dropped from the request before the failure is reported, so a later
     * show will not pick it up from the prefetched list.
     */
    @Override
    public void onLoadFailed(AdErrorCode reason, String message) {
        if (this.request != null) {
            this.request.removeResponse(this.winningContext);
        }
        notifyFailed(new AdError(reason, LifecycleHelper.joinMessage("CreativeLoadFail - ", message)));
    }

    @Override
    public CreativeApi getBannerSize() {
        return RtbAdapterUtils.resolveAdSize(this);
    }

    /**
     * Nulling the field after release makes later show paths report the renderer as missing
     * instead of reusing a released one.
     */
    @Override
    public void releaseRenderer() {
        InventoryRenderer renderer = this.renderer;
        if (renderer != null) {
            renderer.release();
        }
        this.renderer = null;
    }

    @Override
    public void reportError(String message){
        sendError(new ErrorEvent(4, message));
    }

    /**
     * Passes all arguments straight to InterstitialAdapter; the factory supplies width, height and
     * max height from overrides or size defaults.
     */
    public RtbBannerAdapter(String appId, String adUnitId, boolean restricted, int bannerWidth, int defaultHeight, int maxHeight, List bidders, AppServices appServices, Config appConfig, ServiceBridge serviceBridge, double price){
        super(appId, adUnitId, restricted, bannerWidth, defaultHeight, maxHeight, bidders, appServices, appConfig, serviceBridge, price);
    }
}
