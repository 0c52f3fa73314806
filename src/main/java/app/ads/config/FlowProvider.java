/*
 * Provider that builds a new ConfigFlow on each get from the Analytics service, the
 * AnalyticsHolder and an AdsManager. The AdsManager comes from ConfigState, which constructs one
 * per call, so each ConfigFlow gets a separate AdsManager.
 */
package app.ads.config;

import app.analytics.Analytics;

import app.remoteconfig.AnalyticsHolder;

public final class FlowProvider implements Bn.c_2 {

    public final Bn.a_2 analyticsProvider;

    public final Bn.a_2 holderProvider;

    public final ConfigState adsManagerFactory;

    public FlowProvider(Bn.a_2 analyticsProvider, Bn.a_2 holderProvider, ConfigState adsManagerFactory) {
        this.analyticsProvider = analyticsProvider;
        this.holderProvider = holderProvider;
        this.adsManagerFactory = adsManagerFactory;
    }

    @Override
    public Object get() {
        Analytics analyticsService = (Analytics) this.analyticsProvider.get();
        AnalyticsHolder adsSettings = (AnalyticsHolder) this.holderProvider.get();
        AdsManager adsManager = (AdsManager) this.adsManagerFactory.get();
        return new ConfigFlow(analyticsService, adsSettings, adsManager);
    }
}
