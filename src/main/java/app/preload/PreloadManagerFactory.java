/*
 * Builds a new PreloadWebViewManager on each get call from six injected providers. The context is
 * read straight from the holder's context field. The other five come from get calls and are cast
 * to the types the manager needs, in constructor order. The provider names do not match what they
 * yield: settingsProvider gives the EnvironmentInfo and cacheProvider the ConnectivityObserver.
 * networkProvider gives the LoadingConfig, clockProvider the CoroutineScope and loggerProvider the
 * CoroutineDispatcher.
 */
package app.preload;

import android.content.Context;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import environment.EnvironmentInfo;

import inject.ContextHolder;
import inject.DataProvider;
import inject.Factory;

import app.network2.ConnectivityObserver;

import app.performance.LoadingConfig;

import startup.ClockSource;
import startup.SettingsSource;

public final class PreloadManagerFactory implements Factory {

    public final ContextHolder contextProvider;
    public final SettingsSource settingsProvider;
    public final DataProvider cacheProvider;
    public final DataProvider networkProvider;
    public final ClockSource clockProvider;
    public final DataProvider loggerProvider;

    public PreloadManagerFactory(ContextHolder contextProvider, SettingsSource settingsProvider,
                                 DataProvider cacheProvider, DataProvider networkProvider,
                                 ClockSource clockProvider, DataProvider loggerProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.cacheProvider = cacheProvider;
        this.networkProvider = networkProvider;
        this.clockProvider = clockProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        // Each cast throws ClassCastException if the provider yields an object of another type.
        Context context = (Context) contextProvider.context;
        EnvironmentInfo environmentInfo = (EnvironmentInfo) settingsProvider.get();
        ConnectivityObserver connectivityObserver = (ConnectivityObserver) cacheProvider.get();
        LoadingConfig errorTracker = (LoadingConfig) networkProvider.get();
        CoroutineScope serviceScope = (CoroutineScope) clockProvider.get();
        CoroutineDispatcher ioDispatcher = (CoroutineDispatcher) loggerProvider.get();
        return new PreloadWebViewManager(context, environmentInfo, connectivityObserver,
                errorTracker, serviceScope, ioDispatcher);
    }
}
