/*
 * Provider that returns the immediate form of the main dispatcher loaded through
 * MainDispatcherLoader.
 */
package app.provider2;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import inject.Provider;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ImmediateDispatcherProvider implements Provider {
    @Override
    public Object get() {
        CoroutineDispatcher defaultScheduler = Dispatchers.getDefault();
        // In kotlinx.coroutines an immediate main dispatcher runs work in place when the caller is
        // already on the main thread, rather than dispatching it again.
        MainCoroutineDispatcher immediate = MainDispatcherLoader.dispatcher.getImmediate();
        com.google.ads.interactivemedia.v3.impl.e_2.h(immediate);
        return immediate;
    }
}
