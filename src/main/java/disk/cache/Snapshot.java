/*
 * Counts as one lock on a DiskEntry; closing it releases that lock exactly once under the cache's
 * monitor. When the last lock on an entry marked zombie is released, the entry is removed through
 * the cache.
 */
package disk.cache;

import java.io.Closeable;

/** Holds a lock on a {@link DiskEntry} until it is closed. */
public final class Snapshot implements Closeable, AutoCloseable {
    public boolean closed;
    public final DiskLruCache cache;
    public final DiskEntry entry;

    public Snapshot(DiskLruCache cache, DiskEntry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public final void close() {
        // The closed flag makes repeated close calls no-ops, so each snapshot lowers lockCount
        // only once.
        if (!closed) {
            closed = true;
            DiskLruCache cache = this.cache;
            synchronized (cache) {
                DiskEntry entry = this.entry;
                // Example: two open snapshots give lockCount 2, and then the entry becomes a
                // zombie; the first close leaves 1, and the second reaches 0 and removes the
                // entry.
                if (--entry.lockCount == 0 && entry.zombie) {
                    DiskLruCache.access$removeEntry(cache, entry);
                }
            }
        }
    }
}
