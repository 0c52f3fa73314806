package cachekey;

import coil3.request.Options;

import java.io.File;

/**
 * Generates a cache key for a {@link File} object.
 * The file path is used as the cache key, along with an optional file
 * modification time.
 *
 * includeTimestamp: whether to include the file modification time in the key.
 */
public final class FileKeyGenerator implements KeyGenerator2 {
    public final boolean includeTimestamp;

    public FileKeyGenerator(boolean includeTimestamp) {
        this.includeTimestamp = includeTimestamp;
    }

    /**
     * Any non-File argument fails with ClassCastException, and a null one fails with
     * NullPointerException at getPath.
     */
    @Override
    public String key(Object any, Options options) {
        File data = (File) any;
        if (includeTimestamp) {
            // lastModified returns 0 for a missing or unreadable file, so such keys end in ":0".
            return data.getPath() + ":" + data.lastModified();
        } else {
            return data.getPath();
        }
    }
}
