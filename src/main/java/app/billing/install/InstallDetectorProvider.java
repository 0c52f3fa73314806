package app.billing.install;

import kotlinx.coroutines.CoroutineDispatcher;

import android.content.Context;

import app.ads.AdsConfig2;

import app.viewmodel.ApplicationState;

import dagger.internal.Factory;
import dagger.internal.Provider;

import em.a_2;
import em.d_2;

/**
 * Builds a new InstallDetector on every get().
 */
public final class InstallDetectorProvider implements Factory {

    public final a_2 adsConfigProvider;
    public final Provider applicationStateProvider;
    public final Provider dispatcherProvider;
    public final d_2 contextHolder;

    public InstallDetectorProvider(
            d_2 contextHolder,
            a_2 adsConfigProvider,
            Provider applicationStateProvider,
            Provider dispatcherProvider) {

        this.contextHolder = contextHolder;
        this.adsConfigProvider = adsConfigProvider;
        this.applicationStateProvider = applicationStateProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // The context is read straight from the holder's field, not through a provider call.
        Context context = (Context) this.contextHolder.a;

        // These three are resolved on every call, so each detector gets whatever the providers
        // return at that moment.
        AdsConfig2 adsConfig = (AdsConfig2) this.adsConfigProvider.get();
        ApplicationState applicationState = (ApplicationState) this.applicationStateProvider.get();
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();

        return new InstallDetector(context, adsConfig, applicationState, dispatcher);
    }
}
