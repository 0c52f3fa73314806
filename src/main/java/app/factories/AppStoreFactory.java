/*
 * Builds an AdapterImpl2 each time get is called, pulling its four inputs from three injected
 * providers and the static service factory. The context is read from the holder's stored value
 * field, not through a call. Because ServiceHolder's factory makes a new AppService on every call,
 * no two adapters share a service.
 */
package app.factories;

import android.content.Context;

import app.ads.config.AdsConfig2;
import app.viewmodel.ApplicationState;

import inject.ContextHolder;
import inject.DataProvider;
import inject.Factory;
import inject.ScopedProvider;

public final class AppStoreFactory implements Factory {
    public final ContextHolder contextProvider;
    public final ScopedProvider settingsProvider;
    public final DataProvider storeProvider;


    public AppStoreFactory(ScopedProvider settingsProvider, ContextHolder contextProvider, DataProvider storeProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) (contextProvider).value;
        AppService appService = (AppService) ServiceHolder.instance.get();
        AdsConfig2 adConfig = (AdsConfig2) settingsProvider.get();
        ApplicationState appState = (ApplicationState) storeProvider.get();

        return new AdapterImpl2(context, appService, adConfig, appState);
    }

}
