/*
 * Turns the configured fields into a DiskCacheImpl, requiring only a directory and deriving the
 * maximum size in bytes from maxSizeRatio and the size of the directory's volume.
 */
package disk.cache;

import android.os.StatFs;

import dispatch.DefaultDispatcherType;

import fileio.FileSystem;
import fileio.Path;

import ranges.RangeUtils;

public final class CacheBuilder {
    public long minimumSize;
    public long maximumSize;
    public FileSystem fileSystem;
    public DefaultDispatcherType dispatcher;
    public Path directory;
    public double maxSizeRatio;

    public final DiskCacheImpl build() {
        Path directory = this.directory;
        if (directory == null) {
            throw new IllegalStateException("directory == null");
        }
        // Calculate the size of the disk cache.
        double maxSizeRatio = this.maxSizeRatio;
        long maxSize;
        // A ratio of zero or below means a size of 0, and the volume is never queried.
        if (maxSizeRatio > 0.0) {
            try {
                // A fraction of the volume's total size, clamped to the minimum and maximum.
                StatFs stats = new StatFs(directory.toFile().getAbsolutePath());
                // Example: ratio 0.02 on a volume of 1,000,000 blocks of 4096 bytes gives
                // 81,920,000 bytes, which stays as it is when the limits are 10,485,760 and
                // 262,144,000.
                maxSize = RangeUtils.coerceIn(
                        (long) (maxSizeRatio * stats.getBlockCountLong() * stats.getBlockSizeLong()),
                        minimumSize, this.maximumSize);
            } catch (Exception e) {
                // If the volume cannot be measured, the cache falls back to the minimum size
                // rather than failing the build.
                maxSize = minimumSize;
            }
        } else {
            maxSize = 0L;
        }
        return new DiskCacheImpl(maxSize, fileSystem, directory, dispatcher);
    }
}
