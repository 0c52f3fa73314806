package ads3;

import android.app.Activity;

import app.provider.registry.ServiceProvider;

import app.iap.ViewState;

import bs.D_2;

import Bn.c_2;

import Bn.e_2;

import gs.d_2;

/**
 * Builds a new AdSession2 on every get call and caches nothing.
 */
public final class MrecPresenterProvider implements c_2 {
    public final ServiceProvider configProvider;
    public final ServiceProvider sessionProvider;
    public final e_2 activityProvider;
    public final e_2 trackerProvider;

    /**
     * Argument order differs from field order. The third provider supplies the view state and the
     * second supplies the dispatcher.
     */
    public MrecPresenterProvider(ServiceProvider sessionProvider, ServiceProvider configProvider, e_2 trackerProvider, e_2 activityProvider) {
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.trackerProvider = trackerProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        d_2 scope = this.sessionProvider.factory.scope();
        // These casts throw ClassCastException if a provider yields a different type.
        D_2 coroutineDispatcher = (D_2) this.configProvider.get();
        ViewState viewState = (ViewState) this.trackerProvider.get();
        Activity activity = (Activity) this.activityProvider.get();
        return new AdSession2(scope, coroutineDispatcher, viewState, activity);
    }
}
