/*
 * Dependency provider that builds a new AdSession2 on every get call from four injected sources: a
 * coroutine scope, a dispatcher, a ViewState and the current Activity.
 */
package ads3;

import android.app.Activity;

import app.auth.ServiceProvider;

import app.iap.ViewState;

import kotlinx.coroutines.CoroutineDispatcher;

import inject.Provider2;

import inject.ConfigProvider;

import kotlinx.coroutines.CoroutineScope;

public final class MrecPresenterProvider implements Provider2 {
    /**
     * Despite the field names, configProvider supplies the CoroutineDispatcher and trackerProvider
     * the ViewState; the constructor's parameter order differs from the field order, so match
     * arguments by name.
     */
    public final ServiceProvider configProvider;
    public final ServiceProvider sessionProvider;
    public final ConfigProvider activityProvider;
    public final ConfigProvider trackerProvider;

    public MrecPresenterProvider(ServiceProvider sessionProvider, ServiceProvider configProvider, ConfigProvider trackerProvider, ConfigProvider activityProvider) {
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.trackerProvider = trackerProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        // The scope is taken from the session provider's dependencies object rather than from its
        // get; each other value is cast, so a provider returning another type throws
        // ClassCastException here.
        CoroutineScope scope = this.sessionProvider.dependencies.getScope();
        CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) this.configProvider.get();
        ViewState viewState = (ViewState) this.trackerProvider.get();
        Activity activity = (Activity) this.activityProvider.get();
        return new AdSession2(scope, coroutineDispatcher, viewState, activity);
    }
}
