package app.provider2;

import kotlinx.coroutines.Dispatchers;
import handler.HandlerDispatcher;
import inject.Provider;
import loader.MainDispatcherLoader;
import scheduling.DefaultScheduler;

public final class ScopeProvider implements Provider {
    @Override
    public Object get() {
        // Reading this first makes sure the Dispatchers class is initialized before the main
        // dispatcher is fetched.
        DefaultScheduler defaultScheduler = Dispatchers.DEFAULT;
        HandlerDispatcher dispatcher = MainDispatcherLoader.dispatcher;
        com.google.ads.interactivemedia.v3.impl.e_2.h(dispatcher);
        return dispatcher;
    }
}
