/*
 * Wraps a DiskLruCache built from the given size limit, file system, directory and dispatcher, and
 * keeps the file system alongside it.
 */
package disk.cache;

import dispatch.DefaultDispatcherType;

import fileio.FileSystem;
import fileio.Path;

public final class DiskCacheImpl implements DiskCache {
    public final FileSystem fileSystem;
    public final DiskLruCache cache;

    static {
        // The companion instance is created and not stored.
        new DiskCacheImplCompanion(null);
    }

    public DiskCacheImpl(long maxSizeBytes, FileSystem fileSystem, Path directory,
            DefaultDispatcherType cleanupDispatcher) {
        this.fileSystem = fileSystem;
        // A maxSizeBytes of 0 reaches here when the builder's ratio is not positive.
        cache = new DiskLruCache(maxSizeBytes, fileSystem, directory, cleanupDispatcher);
    }
}
