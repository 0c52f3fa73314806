/*
 * Fullscreen adapter for a real-time-bid placement that keeps the bid payload, a renderer, a
 * loader listener and analytics next to the base adapter state. showAd hands display to the task
 * executor. release frees the renderer. buildRequestInfo fills a request descriptor from the
 * current ad unit, or from the last selected one. Bidders come straight from the payload, and the
 * ad never reports itself as expired.
 */
package app.rtb4;

import ads.AppServices;

import ads.rtb2.BidderResult;

import bidding.BidAdapter;

import privacy.IbaState;

import adrequest.AdRequestInfo;

import garderex.AdSelectionMetrics;

import age.signals.DelegatingListener;

import ad.reporting.NavidadAdReporter;

import app.ads4.AdRenderer;

import app.async.CallbackExecutor;
import app.async.TaskExecutor;

import app.dispatch4.DispatchRunnable;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import fullscreen.FullscreenAdAdapter;

import tracking.AdAnalytics;

import java.util.ArrayList;
import java.util.Map;

public final class RtbFullscreenAd extends FullscreenAdAdapter implements BidAdapter {
    public final DelegatingListener loader;
    public final AdAnalytics analytics;
    public final RtbAdapterPayload payload;
    /**
     * Set by the constructor and cleared by release. It may be null after that, and nothing here
     * creates it again.
     */
    public AdRenderer resource;
    /**
     * Not assigned anywhere in this class, so getBidResult returns null until other code sets this
     * public field.
     */
    public BidderResult bidResult;

    public RtbFullscreenAd(
            String adUnitName,
            String demandId,
            boolean isHbPlacement,
            int firstAppearsAtTime,
            int disappearsAtTime,
            int requestNTimesLater,
            RtbAdapterPayload payload,
            ArrayList otherAdapters,
            AppServices services,
            TaskExecutor taskExecutor,
            NavidadAdReporter reporter,
            AdRenderer resource,
            DelegatingListener loader,
            AdAnalytics analytics,
            double costCpm) {

        // The payload, listener, renderer and analytics stay in this subclass. The ad unit, timing
        // values, other adapters, services, executor, reporter and CPM go to the base adapter.
        super(
                adUnitName,
                demandId,
                isHbPlacement,
                firstAppearsAtTime,
                disappearsAtTime,
                requestNTimesLater,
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
    public void showAd(Activity activity) {
        // The bid price stays null when there are no selection metrics, and null is passed on. The
        // post below requires taskExecutor to be a CallbackExecutor, otherwise it throws
        // ClassCastException. DispatchRunnable receives 10 here, 11 in RtbRewardedAd and 12 in
        // RtbNativeAd.
        Double bidPriceUsed = null;
        AdSelectionMetrics metrics = this.selectionMetrics;
        if (metrics != null) {
            bidPriceUsed = metrics.bidPrice;
        }
        ((CallbackExecutor) taskExecutor).post(
                new DispatchRunnable(
                        10, this, bidPriceUsed, activity));
    }

    @Override
    public void release() {
        // The null check lets release run more than once: a second call finds resource null and
        // does nothing.
        if (resource != null) {
            resource.release();
        }
        resource = null;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public BidderResult getBidResult() {
        return bidResult;
    }

    @Override
    public Map getBidders() {
        // Reads the payload on every call, so a null payload from the constructor fails here with
        // NullPointerException.
        return payload.getBidders();
    }

    @Override
    public boolean isExpired() {
        // Constant false, regardless of how long the ad has been held.
        return false;
    }

    @Override
    public AdRequestInfo buildRequestInfo() {
        IbaState iba = IbaState.IBA_NOT_SET;
        AdUnits data = this.currentAdUnit;
        // currentAdUnit is preferred. When it is null, the id comes from selectionMetrics.adUnit,
        // and a null metrics object or unit then throws NullPointerException.
        String id = data != null ? data.getId() : selectionMetrics.adUnit.getId();
        AdRequestInfo info = new AdRequestInfo();
        // Size goes out as -1 by -1 with IBA not set. The request is for one ad at position 0, not
        // in test mode and not skippable, and adapterSettings is passed through unchanged.
        info.width = -1;
        info.height = -1;
        info.adProviderId = adProviderId;
        info.ibaState = iba;
        info.position = 0;
        info.adCount = 1;
        info.testMode = false;
        info.skippable = false;
        info.adUnitId = id;
        info.adapterSettings = adapterSettings;
        return info;
    }

}
