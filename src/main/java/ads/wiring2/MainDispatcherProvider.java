package ads.wiring2;

import com.google.ads.interactivemedia.v3.impl.e_2;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.CoroutineContext;
import coroutines.dispatch.IoDispatcher;
import coroutines.loader.MainDispatcherHolder;
import di.Provider2;

/**
 * Serves the dispatcher held by MainDispatcherHolder.
 */
public final class MainDispatcherProvider implements Provider2 {
    @Override
    public Object get() {
        // Static read kept for its class initialization side effect.
        CoroutineContext coroutineContext = Dispatchers.coroutineContext;
        // Hands back the holder's dispatcher object itself, so every call yields whatever the
        // holder currently stores.
        IoDispatcher dispatcher = MainDispatcherHolder.dispatcher;
        e_2.h(dispatcher);
        return dispatcher;
    }
}
