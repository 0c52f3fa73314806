/*
 * Provider that returns the loaded main dispatcher, cast to HandlerDispatcher.
 */
package app.provider2;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.android.HandlerDispatcher;
import inject.Provider;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ScopeProvider implements Provider {
    @Override
    public Object get() {
        CoroutineDispatcher defaultScheduler = Dispatchers.getDefault();
        // The cast throws ClassCastException if the loaded main dispatcher is not a
        // HandlerDispatcher.
        HandlerDispatcher dispatcher = (HandlerDispatcher) MainDispatcherLoader.dispatcher;
        com.google.ads.interactivemedia.v3.impl.e_2.h(dispatcher);
        return dispatcher;
    }
}
