/*
 * Builds a new ConnectivityRegistry on each get call from four inputs: a context, an
 * ApplicationState, a CoroutineScope and a CoroutineDispatcher. Only the context is read directly
 * from its holder. The other three are fetched from providers and cast, so a provider yielding the
 * wrong type fails when the registry is built.
 */
package rg;

import Bn.ActivityHolder;
import Bn.ConfigProvider;
import Bn.Provider2;
import Sf.ApplicationState;
import android.content.Context;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import app.provider2.DefaultDispatcherProvider;

public final class ConnectivityObserverFactory implements Provider2 {

    public final ActivityHolder contextProvider;
    public final ConfigProvider observerProvider;
    public final DefaultDispatcherProvider settings;
    public final ConfigProvider dispatcherProvider;

    public ConnectivityObserverFactory(ActivityHolder contextProvider, ConfigProvider observerProvider,
                                       DefaultDispatcherProvider settings, ConfigProvider dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.observerProvider = observerProvider;
        this.settings = settings;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override // Bn.Provider2
    public Object get() {
        Context context = (Context) contextProvider.instance;
        ApplicationState applicationState = (ApplicationState) observerProvider.get();
        // The field named settings is the provider that supplies the coroutine scope handed to the
        // registry.
        CoroutineScope scope = (CoroutineScope) settings.get();
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) dispatcherProvider.get();
        return new ConnectivityRegistry(context, applicationState, scope, dispatcher);
    }
}
