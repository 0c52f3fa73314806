package ads.wiring2;

import com.google.ads.interactivemedia.v3.impl.e_2;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import di.Provider2;

public final class ImmediateDispatcherProvider implements Provider2 {
    @Override
    public Object get() {
        // Static read kept for its class initialization side effect.
        CoroutineContext coroutineContext = Dispatchers.getDefault();
        // Returns the immediate variant of the main dispatcher that MainDispatcherProvider hands
        // out, not that dispatcher itself.
        MainCoroutineDispatcher immediate = MainDispatcherLoader.dispatcher.getImmediate();
        e_2.h(immediate);
        return immediate;
    }
}
