/*
 * Builds a new BridgeLoader on each get call. It pulls four dependencies from injected providers:
 * adapter factories, a CallableExecutor, an EventSink and an AdapterFactories2 registry. It keeps
 * no instance between calls.
 */
package adcall;

import di.Provider2;

import di.ConfigProvider;

import providers.AnalyticsProvider;

import loading.AdapterFactories;

import app.lifecycle.util.CallableExecutor;

import app.telemetry.lifecycle.EventSink;

import registry.AdapterFactories2;

public final class ControllerProviderFactory implements Provider2 {
    public final ConfigProvider adapterFactoriesProvider;
    public final AnalyticsProvider executorProvider;
    public final AnalyticsProvider eventSinkProvider;
    public final AnalyticsProvider registryProvider;

    public ControllerProviderFactory(ConfigProvider configProvider, AnalyticsProvider analyticsProvider, AnalyticsProvider analyticsProvider2, AnalyticsProvider analyticsProvider3) {
        this.adapterFactoriesProvider = configProvider;
        this.executorProvider = analyticsProvider;
        this.eventSinkProvider = analyticsProvider2;
        this.registryProvider = analyticsProvider3;
    }

    @Override
    public Object get() {
        // Reads the providers in constructor order and casts each result, so a provider that
        // returns another type fails here with ClassCastException.
        return new BridgeLoader((AdapterFactories) this.adapterFactoriesProvider.get(), (CallableExecutor) this.executorProvider.get(), (EventSink) this.eventSinkProvider.get(), (AdapterFactories2) this.registryProvider.get());
    }
}
