/*
 * Rewarded adapter for a real-time-bid placement that keeps the bid payload, a renderer, a loader
 * listener and analytics next to the base adapter state. showAd queues display on the task
 * executor. release frees the renderer at most once. Bidders are read from the payload on each
 * call. Its constructor, like the native one, passes only the first-appearance time and no other
 * timing values.
 */
package app.rtb4;

import ads.AppServices;

import ads.rtb2.BidderResult;

import bidding.BidAdapter;

import garderex.AdSelectionMetrics;

import age.signals.DelegatingListener;

import ad.reporting.NavidadAdReporter;

import app.ads4.AdRenderer;

import app.async.CallbackExecutor;
import app.async.TaskExecutor;

import app.dispatch4.DispatchRunnable;

import android.app.Activity;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import rewarded.RewardedAdAdapter;

import tracking.AdAnalytics;

import java.util.ArrayList;
import java.util.Map;

public final class RtbRewardedAd extends RewardedAdAdapter implements BidAdapter
{
    public final DelegatingListener loader;
    public final AdAnalytics analytics;
    public final RtbAdapterPayload payload;
    /**
     * Never assigned in this class, so getBidResult stays null until other code writes this public
     * field.
     */
    public BidderResult bidResult;
    /**
     * Set from the constructor and nulled by release. Code that reads it after release must expect
     * null.
     */
    public AdRenderer resource;

    public RtbRewardedAd(
            String adUnitName,
            String demandId,
            boolean isHbPlacement,
            int firstAppearsAtTime,
            RtbAdapterPayload payload,
            ArrayList otherAdapters,
            AppServices services,
            TaskExecutor taskExecutor,
            NavidadAdReporter reporter,
            AdRenderer resource,
            DelegatingListener loader,
            AdAnalytics analytics,
            double costCpm)
    {
        // Base-class state gets the ad unit, demand id, placement flag, first-appearance time,
        // other adapters, services, executor, reporter and CPM. The payload, listener, renderer
        // and analytics stay here.
        super(
                adUnitName,
                demandId,
                isHbPlacement,
                firstAppearsAtTime,
                otherAdapters,
                services,
                taskExecutor,
                reporter,
                costCpm);

        this.payload = payload;
        this.loader = loader;
        this.resource = resource;
        this.analytics = analytics;
    }

    @Override
    public void showAd(Activity activity)
    {
        // A missing selection-metrics object leaves the bid price null, and it is passed on that
        // way. The post below requires taskExecutor to be a CallbackExecutor, else it throws
        // ClassCastException. DispatchRunnable gets code 11 here, against 10 for fullscreen and 12
        // for native.
        Double bidPriceUsed = null;
        AdSelectionMetrics metrics = this.selectionMetrics;
        if (metrics != null)
        {
            bidPriceUsed = metrics.bidPrice;
        }
        ((CallbackExecutor) taskExecutor).post(
                new DispatchRunnable(
                        11, this, bidPriceUsed, activity));
    }

    @Override
    public void onShowStarted(Activity activity) {

    }

    @Override
    public final BidderResult getBidResult()
    {
        return bidResult;
    }

    @Override
    public Map getBidders()
    {
        // Reads the payload on every call, so a null payload given to the constructor surfaces
        // here as NullPointerException.
        return payload.getBidders();
    }

    @Override
    public void release()
    {
        // The null check makes repeated calls harmless: once resource is null, later calls skip
        // releasing it.
        if (resource != null)
        {
            resource.release();
        }
        resource = null;
    }
}
