package ads.wiring2;

import com.google.ads.interactivemedia.v3.impl.e_2;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import di.Provider2;

/**
 * Serves the dispatcher held by MainDispatcherLoader.
 */
public final class MainDispatcherProvider implements Provider2 {
    @Override
    public Object get() {
        // Static read kept for its class initialization side effect.
        CoroutineContext coroutineContext = Dispatchers.getDefault();
        // Hands back the holder's dispatcher object itself, so every call yields whatever the
        // holder currently stores.
        MainCoroutineDispatcher dispatcher = MainDispatcherLoader.dispatcher;
        e_2.h(dispatcher);
        return dispatcher;
    }
}
