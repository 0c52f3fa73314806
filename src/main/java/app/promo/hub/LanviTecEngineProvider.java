/*
 * Each get call builds a new LanviTecRepository from five injected ServiceProviders and casts each
 * provider's result to its argument type. contextProvider becomes an AnalyticsHolder,
 * settingsProvider an RtbRequester, schedulerProvider an ApplicationState, clientProvider a
 * ConnectivityObserver and trackerProvider a TrackerSource. A provider wired in the wrong position
 * fails with ClassCastException at get, not at construction.
 */
package app.promo.hub;

import inject.Provider2;

import tracking.TrackerSource;

import app.cache.ApplicationState;
import app.provider.registry.ServiceProvider;
import app.remoteconfig.AnalyticsHolder;

import app.network2.ConnectivityObserver;

import rtb.RtbRequester;

/**
 * The provider names don't match what they yield; constructor order alone decides which provider
 * feeds which LanviTecRepository argument.
 */
public final class LanviTecEngineProvider implements Provider2 {
    public final ServiceProvider clientProvider;
    public final ServiceProvider contextProvider;
    public final ServiceProvider schedulerProvider;
    public final ServiceProvider settingsProvider;
    public final ServiceProvider trackerProvider;

    /**
     * Here clientProvider is the fourth parameter, not the first as in the field order, so callers
     * must follow this order.
     */
    public LanviTecEngineProvider(ServiceProvider contextProvider, ServiceProvider settingsProvider, ServiceProvider schedulerProvider, ServiceProvider clientProvider, ServiceProvider trackerProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.schedulerProvider = schedulerProvider;
        this.clientProvider = clientProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public Object get() {
        return new LanviTecRepository((AnalyticsHolder) this.contextProvider.get(), (RtbRequester) this.settingsProvider.get(), (ApplicationState) this.schedulerProvider.get(), (ConnectivityObserver) this.clientProvider.get(), (TrackerSource) this.trackerProvider.get());
    }
}
