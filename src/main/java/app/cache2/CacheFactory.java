/*
 * Provider that assembles a new CachingRequestHandler on every get(). It pulls one value from each
 * of its seven ConfigProviders, casts each value to the type the handler needs, and passes them in
 * a fixed order. Nothing is cached, so each get() calls every source provider again. A source that
 * yields the wrong type fails with ClassCastException at its cast.
 */
package app.cache2;

import inject.ConfigProvider;
import inject.Provider2;
import app.cache.ApplicationState;
import app.network6.JsonParser;
import app.stats.cache.MemoryCache;
import app.stats.cache.StatsWriter;
import kotlinx.coroutines.CoroutineDispatcher;
import network.client.RequestSigner;
import app.network2.ConnectivityObserver;

public final class CacheFactory implements Provider2 {

    public final ConfigProvider repositoryProvider;

    public final ConfigProvider dataProvider;

    public final ConfigProvider storeProvider;

    public final ConfigProvider serviceProvider;

    public final ConfigProvider authProvider;

    public final ConfigProvider networkProvider;

    public final ConfigProvider settingsProvider;

    /**
     * All seven parameters share the ConfigProvider type and are matched by position, and their
     * order differs from the field order. A swapped argument still compiles and only shows up in
     * get(), as a ClassCastException or a wrong value.
     */
    public CacheFactory(
            ConfigProvider dataProvider,
            ConfigProvider settingsProvider,
            ConfigProvider storeProvider,
            ConfigProvider authProvider,
            ConfigProvider networkProvider,
            ConfigProvider repositoryProvider,
            ConfigProvider serviceProvider
    ) {
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
        this.storeProvider = storeProvider;
        this.authProvider = authProvider;
        this.networkProvider = networkProvider;
        this.repositoryProvider = repositoryProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Object get() {
        JsonParser parser = (JsonParser) dataProvider.get();

        MemoryCache memoryCache = (MemoryCache) settingsProvider.get();

        StatsWriter storageCache = (StatsWriter) storeProvider.get();

        ApplicationState session = (ApplicationState) authProvider.get();

        ConnectivityObserver networkMonitor = (ConnectivityObserver) networkProvider.get();

        RequestSigner commonQueryParams = (RequestSigner) repositoryProvider.get();

        CoroutineDispatcher networkDispatcher = (CoroutineDispatcher) serviceProvider.get();

        // Field names do not match the values they supply; for example, settingsProvider supplies
        // the MemoryCache. Go by the casts above when checking this argument order.
        return new CachingRequestHandler(
                parser,
                memoryCache,
                storageCache,
                session,
                networkMonitor,
                commonQueryParams,
                networkDispatcher
        );
    }
}
