/*
 * Binds an ad unit's cached ad entry to an on-screen container view and moves that entry through
 * its cache states as the ad is shown, ends and is dismissed. show reads the entry, promotes READY
 * to DISPLAYED and posts an AdapterRunnable to the main thread. When nothing is cached, show posts
 * a ContainerRunnable of kind 1 and hides instead. onAdEnding marks the entry ENDING. dismiss
 * hides, marks a shown entry EXPIRED, stops visibility tracking, may report the dismissal, hides
 * and detaches the view, and clears the host and active adapter. Each state change made here is
 * written back through the cache wrapper's update.
 */
package ads.container;

import adapter.AdAdapter;
import adapter.AdAdapterState;
import adapter.AdapterRunnable;

import adcontainer.AdCacheWrapper;
import adcontainer.BaseAdContainer;
import adcontainer.ContainerCallbacks;

import ads.AppServices;

import app.analytics.event.NavidadAdShowEvent;

import app.async.CallbackExecutor;
import app.async.TaskExecutor;

import app.container.state.DisplayStateHolder;

import ads.consent.RealtimeAnalyticsTracker;

import ads.webview.MultiStepCallback;

import garderex.AdSelectionMetrics;

import cache.AdCacheEntry;
import cache.AdCacheEntryState;

import renderer.flow.RendererEventBus;

import viewref.ContainerViewRef;

import widget.AdContainerView;

import android.view.View;
import android.view.ViewManager;
import android.view.ViewParent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;
import com.ixtenix.inventory.navidad.core.events.types.AdDismissed;

import ad.mediation2.AnchoredBannerSize;

public class AdContainer extends BaseAdContainer {

    public final AdUnits adUnit;

    public final ContainerViewRef viewHolder;
    /**
     * Display state holder: dismiss and an empty-cache show move it to HIDE, and ContainerRunnable
     * kind 2 reads it to decide whether to show again.
     */
    public final DisplayStateHolder stateController;

    public AdContainer(ContainerCallbacks containerCallbacks, AdCacheWrapper adCacheWrapper, TaskExecutor bgExecutor, AppServices appServices, ContainerViewRef viewHolder, DisplayStateHolder stateController, AdUnits adUnit, RendererEventBus eventBus) {
        super(containerCallbacks, adCacheWrapper, bgExecutor, appServices);
        this.viewHolder = viewHolder;
        this.stateController = stateController;
        this.adUnit = adUnit;
        // Posted after all three fields are assigned, so a receiver of the MultiStepCallback sees
        // them set.
        eventBus.sendEvent(new MultiStepCallback(this, 24));
    }

    @Override
    public final AdUnits getAdUnit() {
        return this.adUnit;
    }

    @Override
    public final void onAdEnding(AdAdapter adAdapter) {
        super.onAdEnding(adAdapter);
        AdCacheEntry entry = getCacheEntry(false);
        // With no cached entry, only the superclass handling runs.
        if (entry == null) {
            return;
        }
        // ENDING is the state that ContainerRunnable kind 2 waits for before it marks the entry
        // COMPLETED.
        entry.state = AdCacheEntryState.ENDING;
        ((AdCacheWrapper) this.cache).update(entry);
    }

    public final void dismiss(boolean isAutomatic) {
        // Hiding comes first, so the state holder is HIDE after every call, even when the cache
        // part below returns early.
        this.stateController.transitionTo(ContainerDisplayStates.HIDE);
        AdCacheEntry entry = getCacheEntry(false);
        // A READY entry has not been displayed, so it stays cached untouched and the view is left
        // as it is.
        if (entry == null || entry.state == AdCacheEntryState.READY) {
            return;
        }
        entry.state = AdCacheEntryState.EXPIRED;
        // The adapter must also be an AnchoredBannerSize and an AdAdapterState, or the casts below
        // throw ClassCastException.
        AdAdapter adAdapter = entry.adapter;
        AppServices appServices = (AppServices) this.services;
        ((AnchoredBannerSize) adAdapter).visibilityTracker.stop();
        RealtimeAnalyticsTracker tracker = appServices.analyticsService;
        // Only automatic dismissals send an AdDismissed event with the adapter's timing metrics.
        if (isAutomatic) {
            AdAdapterState adapterState = (AdAdapterState) adAdapter;
            AdSelectionMetrics stats = adapterState.metrics;
            // Example: start time 5000 and show time 2000 give total 3000; with counter 500,
            // sinceShown is 2500.
            long showToDismissStat = stats.getStartTime() - stats.getShowTime();
            long loadTime = stats.getLoadTime();
            long requestTime = stats.requestTime;
            Long sinceShown = showToDismissStat - stats.counter;
            Long total = showToDismissStat;
            AdUnits adUnit = stats.adUnit;
            String adapterId = adapterState.adapterId;
            String requestId = stats.requestId;
            long id = stats.id;
            AdDismissed dismissed = new AdDismissed(adUnit, adapterId, loadTime, requestTime, requestId, id, sinceShown, total, null);
            tracker.trackEvent(dismissed);
        }
        ContainerViewRef viewHolder = this.viewHolder;
        View containerView = (AdContainerView) viewHolder.view;
        if (containerView != null) {
            // The show event with code 2 is tracked only if the view was visible, so hiding an
            // already hidden view reports nothing.
            if (containerView.getVisibility() == View.VISIBLE) {
                tracker.trackEvent(new NavidadAdShowEvent(this.adUnit, 2));
            }
            ((AdContainerView) viewHolder.view).setVisibility(View.GONE);
        }
        ContainerViewRef viewHolder2 = this.viewHolder;
        View container = (AdContainerView) viewHolder2.view;
        if (container != null) {
            ViewParent parent = container.getParent();
            // The view is removed only when its parent can remove children, as any ViewGroup can;
            // otherwise it stays attached but GONE.
            if (parent instanceof ViewManager) {
                ((ViewManager) parent).removeView(container);
            }
        }
        // The host and active adapter are dropped only after the view is gone, so the container
        // keeps no reference to the dismissed ad.
        viewHolder2.host = null;
        this.activeAdapter = null;
    }

    public final void show() {
        AdCacheEntry entry = getCacheEntry(false);
        if (entry == null) {
            // Kind 1 makes the main thread run onNothingToShow.
            ContainerRunnable containerRunnable = new ContainerRunnable(this, 1);
            ((CallbackExecutor) ((TaskExecutor) this.executor)).dispatchOnMain(containerRunnable);
            this.stateController.transitionTo(ContainerDisplayStates.HIDE);
            return;
        }
        AdCacheEntryState cacheState = entry.state;
        // Only a READY entry becomes DISPLAYED and gets onBeforeDisplay and the show event. Any
        // other state is kept and re-dispatched with wasReady false, as happens when
        // ContainerRunnable kind 2 re-shows a COMPLETED entry.
        boolean wasReady = entry.state == AdCacheEntryState.READY;
        if (wasReady) {
            cacheState = AdCacheEntryState.DISPLAYED;
            onBeforeDisplay(entry);
            ((AppServices) this.services).analyticsService.trackEvent(new NavidadAdShowEvent(this.adUnit, 13));
        }
        AdapterRunnable adapterRunnable = new AdapterRunnable(this, (AdCallbacks) entry.adapter, wasReady, 9);
        ((CallbackExecutor) ((TaskExecutor) this.executor)).dispatchOnMain(adapterRunnable);
        // The entry is written back whenever one exists, even when its state did not change.
        entry.state = cacheState;
        ((AdCacheWrapper) this.cache).update(entry);
    }
}
