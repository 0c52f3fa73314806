/*
 * Two-step Runnable behind RtbInterstitialAdapter's fetch. Type 0 runs in the background: it
 * requests the interstitial winning bid sized to the activity's screen, stores it on the adapter
 * and posts type 1 to the main thread. Any other type validates the stored bid and loads it into
 * the renderer or reports why it cannot. The adapter's fields are the only state passed between
 * the two steps.
 */
package rtb;

import display.ProxyFactory;
import core.ScopeHolder;

import adunit.AdUnitType;

import app.inventory.renderer.InventoryRenderer;
import app.media.util.AppUtils;
import app.rtb.BidRequestParams;
import app.selector.PurchaseFlowRequest;

import adError.AdError;
import adError.AdErrorCode;

import android.app.Activity;

import bidding.AdResponse2;

public final class RtbInterstitialTask implements java.lang.Runnable {
    public final int taskType;
    public final RtbInterstitialAdapter adapter;
    public final Activity activity;

    public RtbInterstitialTask(RtbInterstitialAdapter adapter, Activity activity, int taskType) {
        this.taskType = taskType;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void run(){
        switch (taskType) {
            case 0: {
                // Fetch the winning bid in the background, then continue on the main thread
                RtbInterstitialAdapter adapter = this.adapter;
                PurchaseFlowRequest request = adapter.request;
                BidRequestParams bidRequest = new BidRequestParams(adapter.appServices, adapter.appId, adapter.restricted, request.bidderRegistry, null, request.networks);
                // The requested size comes from the activity's screen, unlike the banner task's
                // fixed size.
                adapter.winningContext = (adapter.adLoader.parseRtbResponse(activity, AdUnitType.INTERSTITIAL, adapter.appId, adapter.payload, ProxyFactory.getScreenAdSize(activity), adapter.adUnitId, adapter.adType, bidRequest, request));
                // A price of 0 or below keeps the adapter's constructor price; a bid at 1.5
                // replaces it with 1.5.
                if (adapter.winningContext.price > 0D) {
                    adapter.price = adapter.winningContext.price;
                }
                ((ScopeHolder) adapter.scopeHolder).runOnMainThread(new RtbInterstitialTask(adapter, activity, 1));
                break;
            }
            default: {
                RtbInterstitialAdapter adapter = this.adapter;
                AdResponse2 winningContext = adapter.winningContext;
                AdError adError = winningContext.error;
                // A bid error becomes NO_FILL with its message, domain and reason; a bid failing
                // isPayloadMatching is NO_FILL; a released renderer gives OTHER.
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
