/*
 * Provider that takes a coroutine dispatcher from an injected provider and returns the result of
 * passing it through DispatcherChecks.checkDispatcher.
 */
package app.provider2;

import kotlinx.coroutines.CoroutineDispatcher;
import dispatch.DispatcherChecks;
import inject.InjectedProvider;
import inject.Provider;

public final class IoDispatcherProvider implements Provider {
    public final InjectedProvider dispatcherProvider;

    public IoDispatcherProvider(InjectedProvider dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // The cast throws ClassCastException if the injected provider yields something other than
        // a CoroutineDispatcher; the value returned is the check's result.
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) dispatcherProvider.get();
        return DispatcherChecks.checkDispatcher(dispatcher, "dispatcher", null, 1, null);
    }
}
