package app.cache2;

/**
 * Pairs a cache store with its options; both are fixed at construction.
 */
public final class CacheConfig {

    public final CacheStore cache;

    public final CacheOptions options;

    public CacheConfig(CacheStore cache, CacheOptions options) {
        this.cache = cache;
        this.options = options;
    }
}
