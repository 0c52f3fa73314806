package cachekey;

import coil3.request.Options;

/**
 * Provides cache keys for data.
 */
public interface KeyGenerator2 {
    /**
     * Returns the cache key for {@code data}.
     */
    public String key(Object data, Options options);
}
