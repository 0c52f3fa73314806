/*
 * Builds a new InstallDetector on every get() and caches nothing. The Context comes from an
 * InstanceFactory and the other three arguments from injected providers. Each source is resolved
 * once per call, in the order the detector's constructor takes them.
 */
package app.billing.install;

import kotlinx.coroutines.CoroutineDispatcher;

import android.content.Context;

import analytics.AnalyticsImpl;

import app.viewmodel.ApplicationState;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class InstallDetectorProvider implements Factory {

    public final Provider adsConfigProvider;
    public final Provider applicationStateProvider;
    public final Provider dispatcherProvider;
    public final InstanceFactory contextHolder;

    public InstallDetectorProvider(
            InstanceFactory contextHolder,
            Provider adsConfigProvider,
            Provider applicationStateProvider,
            Provider dispatcherProvider) {

        this.contextHolder = contextHolder;
        this.adsConfigProvider = adsConfigProvider;
        this.applicationStateProvider = applicationStateProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) this.contextHolder.get();

        // The value from adsConfigProvider is cast to AnalyticsImpl; a provider yielding another
        // type makes get() throw ClassCastException.
        AnalyticsImpl adsConfig = (AnalyticsImpl) this.adsConfigProvider.get();
        ApplicationState applicationState = (ApplicationState) this.applicationStateProvider.get();
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();

        return new InstallDetector(context, adsConfig, applicationState, dispatcher);
    }
}
