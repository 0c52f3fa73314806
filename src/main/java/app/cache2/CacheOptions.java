/*
 * Immutable option set; the default built by CacheConfig is disabled, ten retries, no logging and
 * a null listener.
 */
package app.cache2;

public final class CacheOptions {

    public final Listener listener;

    public final boolean enabled;

    public final int maxRetries;

    public final boolean logging;

    public CacheOptions(boolean enabled, int maxRetries, boolean logging, Listener listener) {
        this.enabled = enabled;
        this.maxRetries = maxRetries;
        this.logging = logging;
        this.listener = listener;
    }
}
