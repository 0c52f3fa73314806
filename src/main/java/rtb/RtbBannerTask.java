/*
 * Runnable that carries out RtbBannerAdapter's fetch in two steps chosen by taskType. Type 0,
 * started in the background by showAd, requests the winning bid, stores it on the adapter and
 * schedules type 1 on the main thread. That step checks the bid and loads it into the adapter's
 * renderer or reports a failure. The two steps share state only through the adapter's fields.
 */
package rtb;

import core.ScopeHolder;

import adunit.AdUnitType;

import app.inventory.renderer.InventoryRenderer;
import app.media.util.AppUtils;
import app.receiver.AdSize2;
import app.rtb.BidRequestParams;
import app.selector.PurchaseFlowRequest;

import adError.AdError;
import adError.AdErrorCode;

import android.app.Activity;

import bidding.AdResponse2;

public final class RtbBannerTask implements java.lang.Runnable {
    public final int taskType;
    public final RtbBannerAdapter adapter;
    public final Activity activity;

    public RtbBannerTask(RtbBannerAdapter adapter, Activity activity, int taskType) {
        this.taskType = taskType;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void run(){
        switch (taskType) {
            case 0: {
                // Fetch the winning bid in the background, then continue on the main thread
                RtbBannerAdapter adapter = this.adapter;
                PurchaseFlowRequest request = adapter.request;
                BidRequestParams bidRequest = new BidRequestParams(adapter.appServices, adapter.appId, adapter.restricted, request.bidderRegistry, null, request.networks);
                // The banner request always uses a fixed 320 by 50 size; the result is stored on
                // the adapter so the main-thread step can read it.
                adapter.winningContext = (adapter.adLoader.parseRtbResponse(activity, AdUnitType.BANNER, adapter.appId, adapter.payload, new AdSize2(320, 50, 11), adapter.adUnitId, adapter.adType, bidRequest, request));
                // Only a positive price replaces the adapter's price; a bid at 0.0 leaves the
                // price given at construction.
                if (adapter.winningContext.price > 0D) {
                    adapter.price = adapter.winningContext.price;
                }
                ((ScopeHolder) adapter.scopeHolder).runOnMainThread(new RtbBannerTask(adapter, activity, 1));
                break;
            }
            default: {
                RtbBannerAdapter adapter = this.adapter;
                AdResponse2 winningContext = adapter.winningContext;
                AdError adError = winningContext.error;
                // A bid carrying an error fails with NO_FILL and keeps the bid's message, domain
                // and reason; a bid that fails isPayloadMatching also fails with NO_FILL; only a
                // matching bid with a live renderer is loaded.
                if (adError == null) {
                    if (AppUtils.isPayloadMatching(winningContext, adapter)) {
                        InventoryRenderer renderer = adapter.renderer;
                        if (renderer != null) {
                            renderer.loadRtb(winningContext, activity, adapter);
                        } else {
                            AdErrorCode errorCode = AdErrorCode.OTHER;
                            adapter.notifyFailed(new AdError(errorCode, "O7InventoryRendererAdapter already cleaned up"));
                        }
                    } else {
                        adapter.notifyFailed(new AdError(AdErrorCode.NO_FILL, "Rtb winning context is null"));
                    }
                } else {
                    String domain = adError.domain;
                    String reason = adError.reason;
                    adapter.notifyFailed(new AdError(AdErrorCode.NO_FILL, adError.message, domain, reason));
                }
                break;
            }
        }
    }
}
