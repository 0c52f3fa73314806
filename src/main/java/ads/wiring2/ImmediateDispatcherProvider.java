package ads.wiring2;

import com.google.ads.interactivemedia.v3.impl.e_2;
import kotlinx.coroutines.Dispatchers;
import coroutines.ImmediateDispatcher;
import kotlin.coroutines.CoroutineContext;
import coroutines.loader.MainDispatcherHolder;
import di.Provider2;

public final class ImmediateDispatcherProvider implements Provider2 {
    @Override
    public Object get() {
        // Static read kept for its class initialization side effect.
        CoroutineContext coroutineContext = Dispatchers.coroutineContext;
        // Returns the immediate variant of the holder dispatcher that MainDispatcherProvider hands
        // out, not that dispatcher itself.
        ImmediateDispatcher immediate = MainDispatcherHolder.dispatcher.getImmediate();
        e_2.h(immediate);
        return immediate;
    }
}
