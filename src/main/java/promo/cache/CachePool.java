/*
 * Map from a file path to its CacheFile. Every get and put is synchronized on the pool, so a
 * caller that also locks the pool can make a lookup followed by an insert atomic.
 */
package promo.cache;

import com.google.android.gms.common.internal.Preconditions;

import java.util.HashMap;

public final class CachePool {

    public final HashMap entries;

    public CachePool() {
        this(new HashMap());
    }

    public CachePool(HashMap entries) {
        this.entries = entries;
    }

    public CacheFile get(String key) {
        synchronized (this) {
            return (CacheFile) entries.get(key);
        }
    }

    public void put(String key, CacheFile resourceItem) {
        // Rejects an empty key before taking the lock. A duplicate key replaces the earlier
        // CacheFile.
        Preconditions.checkNotEmpty(key, "filePath must not be empty");
        synchronized (this) {
            entries.put(key, resourceItem);
        }
    }
}
