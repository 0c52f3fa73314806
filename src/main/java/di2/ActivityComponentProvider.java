package di2;

import inject.DataProvider;
import inject.ContextHolder;
import inject.Factory;

import app.auth.ServiceProvider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import app.ads2.BaseAdController;

import android.app.Activity;

import androidx.lifecycle.x_2;

import config.AdConfig;
import app.network2.ConnectivityObserver;
import app.ads.manager.AdsManager;

import session.SessionHolder;

/**
 * Builds a new AutoNewsPolicy on every get(); nothing is cached, and each field takes its
 * provider's value at that moment.
 */
public final class ActivityComponentProvider implements Factory {
    public final DataProvider screenProvider;
    public final DataProvider activityProvider;
    public final ServiceProvider consentProvider;
    public final ServiceProvider configProvider;
    public final ServiceProvider dispatcherProvider;
    public final ServiceProvider sessionProvider;
    public final ServiceProvider networkProvider;
    public final ContextHolder lifecycleProvider;
    public final ServiceProvider locationProvider;
    public final ServiceProvider eventProvider;
    public final DataProvider settingsProvider;

    public ActivityComponentProvider(DataProvider screenProvider, DataProvider activityProvider, ServiceProvider consentProvider, ServiceProvider configProvider, ServiceProvider dispatcherProvider, ServiceProvider sessionProvider, ServiceProvider networkProvider, ContextHolder lifecycleProvider, ServiceProvider locationProvider, ServiceProvider eventProvider, DataProvider settingsProvider) {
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
        AdapterImpl adapterImpl = (AdapterImpl) this.screenProvider.get();
        BaseAdController autoNewsPolicy = new AutoNewsPolicy(adapterImpl);
        autoNewsPolicy.activity = (Activity) this.activityProvider.get();
        // Provider names do not match what they supply; the casts decide. consentProvider gives
        // the AdConfig, networkProvider the main dispatcher, locationProvider the SessionHolder,
        // eventProvider the ConnectivityObserver, settingsProvider the AdsManager.
        autoNewsPolicy.adProvider = (AdConfig) this.consentProvider.get();
        this.configProvider.get();
        autoNewsPolicy.defaultScope = (CoroutineScope) this.dispatcherProvider.get();
        // Taken from the provider's component rather than through get().
        autoNewsPolicy.mainScope = this.sessionProvider.component.mainScope();
        autoNewsPolicy.mainDispatcher = (CoroutineDispatcher) this.networkProvider.get();
        // Read straight from the holder's instance field, with no get() call.
        autoNewsPolicy.lifecycle = (x_2) this.lifecycleProvider.instance;
        autoNewsPolicy.session = (SessionHolder) this.locationProvider.get();
        autoNewsPolicy.connectivityObserver = (ConnectivityObserver) this.eventProvider.get();
        autoNewsPolicy.adUnit = (AdsManager) this.settingsProvider.get();
        return autoNewsPolicy;
    }
}
