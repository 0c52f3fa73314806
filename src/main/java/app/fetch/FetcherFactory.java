/*
 * Assembles an AutoNewsPolicy each time get is called, filling it from eleven injected providers.
 * The repository from screenProvider goes to the constructor, and the rest are set afterwards as
 * activity, remote config, scopes, dispatcher, lifecycle, session, connectivity observer and
 * inventory. Each call builds a new policy, while the providers decide whether the pieces inside
 * it are shared.
 */
package app.fetch;

import inject.ActivityHolder;
import inject.ConfigProvider;
import inject.Factory;

import app.auth.ServiceProvider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import app.ads.AbstractAdManager;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import app.remoteconfig.AnalyticsHolder;
import app.network2.ConnectivityObserver;
import adsapi.O7Ads;

import di.CoreComponentImpl;

import di2.AutoNewsPolicy;
import di2.AutoNewsRepository;

public final class FetcherFactory implements Factory {
    public final ConfigProvider screenProvider;
    public final ConfigProvider activityProvider;
    public final ServiceProvider consentProvider;
    public final ServiceProvider configProvider;
    public final ServiceProvider dispatcherProvider;
    public final ServiceProvider sessionProvider;
    public final ServiceProvider networkProvider;
    public final ActivityHolder lifecycleProvider;
    public final ServiceProvider locationProvider;
    public final ServiceProvider eventProvider;
    public final ConfigProvider settingsProvider;

    public FetcherFactory(ConfigProvider screenProvider, ConfigProvider activityProvider, ServiceProvider consentProvider, ServiceProvider configProvider, ServiceProvider dispatcherProvider, ServiceProvider sessionProvider, ServiceProvider networkProvider, ActivityHolder lifecycleProvider, ServiceProvider locationProvider, ServiceProvider eventProvider, ConfigProvider settingsProvider) {
        this.screenProvider = screenProvider;
        this.activityProvider = activityProvider;
        this.consentProvider = consentProvider;
        this.configProvider = configProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.sessionProvider = sessionProvider;
        this.networkProvider = networkProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.locationProvider = locationProvider;
        this.eventProvider = eventProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        AutoNewsRepository adapterImpl = (AutoNewsRepository) this.screenProvider.get();
        // The policy is held as AbstractAdManager, so the field writes below resolve to fields
        // declared on that base type.
        AbstractAdManager autoNewsPolicy = new AutoNewsPolicy(adapterImpl);
        autoNewsPolicy.activity = (Activity) this.activityProvider.get();
        // Provider names do not match what they supply; the casts decide. consentProvider gives
        // the remote config, networkProvider the main dispatcher, locationProvider the session
        // controller, eventProvider the ConnectivityObserver, settingsProvider the inventory.
        autoNewsPolicy.environmentInfo = (AnalyticsHolder) this.consentProvider.get();
        // Its value is thrown away; the call is made only for whatever resolving this provider
        // does.
        this.configProvider.get();
        autoNewsPolicy.defaultScope = (CoroutineScope) this.dispatcherProvider.get();
        // The main scope comes straight from the session provider's component, without calling
        // that provider's get.
        autoNewsPolicy.mainScope = this.sessionProvider.dependencies.getScope();
        autoNewsPolicy.mainDispatcher = (CoroutineDispatcher) this.networkProvider.get();
        // The lifecycle is read from the holder's activity field and cast, so that field must hold
        // a Lifecycle here or a ClassCastException follows.
        autoNewsPolicy.lifecycle = (Lifecycle) this.lifecycleProvider.activity;
        // The ad managers' session is the core's session manager over that controller, taken from
        // the provider's component as the main scope is.
        this.locationProvider.get();
        // The cast requires this provider's dependencies to be a CoreComponentImpl.
        autoNewsPolicy.session = ((CoreComponentImpl) this.locationProvider.dependencies).getSessionManagerProvider().get();
        autoNewsPolicy.connectivityObserver = (ConnectivityObserver) this.eventProvider.get();
        // Inventory goes through setO7Ads rather than a field write, so any logic in that setter
        // runs as part of building the policy.
        autoNewsPolicy.setO7Ads((O7Ads) this.settingsProvider.get());
        return autoNewsPolicy;
    }
}
