package app.cache2;

/**
 * Pairs a cache store with its options; both are fixed at construction. The no-argument form
 * takes the defaults that CacheRequestExecutor uses.
 */
public final class CacheConfig {

    public final CacheStore cache;

    public final CacheOptions options;

    public CacheConfig() {
        this(new CacheStore(true, false, false, false), new CacheOptions(false, 10, false, null));
    }

    public CacheConfig(CacheStore cache, CacheOptions options) {
        this.cache = cache;
        this.options = options;
    }
}
