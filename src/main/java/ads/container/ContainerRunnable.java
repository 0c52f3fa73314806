/*
 * Runnable that runs one AdContainer action chosen by kind; AdContainer posts these to the main
 * thread. Kind 0 shows, kind 1 reports that there is nothing to show, and kind 2 completes an
 * ENDING entry and shows again if the container is still DISPLAYING. Any other kind hides the
 * container view.
 */
package ads.container;

import ads.AppServices;

import app.analytics.event.NavidadAdShowEvent;

import cache.AdCacheEntry;
import cache.AdCacheEntryState;

import viewref.ContainerViewRef;

import widget.AdContainerView;

import android.view.View;

import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;

import java.util.Objects;

public final class ContainerRunnable implements Runnable {
    /**
     * Values 0 to 2 select named actions; every other value falls through to the view-hiding
     * branch.
     */
    public final int kind;
    public final AdContainer container;

    public ContainerRunnable(AdContainer adContainer, int kind) {
        this.kind = kind;
        this.container = adContainer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.container.show();
                return;
            case 1:
                this.container.onNothingToShow();
                return;
            case 2:
                AdContainer adContainer = this.container;
                AdCacheEntry entry = adContainer.getCacheEntry(false);
                // Only an ENDING entry advances; a missing entry or any other state makes this a
                // no-op. COMPLETED is set on the entry object here, and show writes it back
                // through the cache update when it runs.
                if (entry != null && entry.state == AdCacheEntryState.ENDING) {
                    entry.state = AdCacheEntryState.COMPLETED;
                    if (adContainer.stateController.state == ContainerDisplayStates.DISPLAYING) {
                        adContainer.show();
                    } else {
                        Objects.toString(adContainer.adUnit);
                    }
                    return;
                }
                return;
            default:
                AdContainer adContainer2 = this.container;
                ContainerViewRef viewRef = adContainer2.viewHolder;
                AppServices appServices = (AppServices) adContainer2.services;
                // Hides the view the same way dismiss does, but leaves it attached to its parent
                // and does not touch the cache entry.
                View containerView = (AdContainerView) viewRef.view;
                if (containerView != null) {
                    if (containerView.getVisibility() == View.VISIBLE) {
                        appServices.analyticsService.trackEvent(new NavidadAdShowEvent(adContainer2.adUnit, 2));
                    }
                    ((AdContainerView) viewRef.view).setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
