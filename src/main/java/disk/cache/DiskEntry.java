package disk.cache;

import fileio.Path;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Per-key record with a clean file and a dirty file for each value slot. The readable, zombie,
 * currentEditor and lockCount fields decide whether snapshots may be handed out.
 */
public final class DiskEntry {
    public boolean readable;
    public boolean zombie;
    public Editor currentEditor;
    public int lockCount;
    public final DiskLruCache cache;
    public final String key;

    /** Lengths of this entry's files. */
    public final long[] lengths;
    public final ArrayList<Path> cleanFiles;
    public final ArrayList<Path> dirtyFiles;

    public DiskEntry(DiskLruCache cache, String key) {
        this.cache = cache;
        this.key = key;
        // All three collections are sized by the cache's value count, so slot i refers to the same
        // value in each.
        lengths = new long[DiskLruCache.access$getValueCount$p(cache)];
        cleanFiles = new ArrayList<>(DiskLruCache.access$getValueCount$p(cache));
        dirtyFiles = new ArrayList<>(DiskLruCache.access$getValueCount$p(cache));

        // One builder is reused for all file names; it is truncated back to "key." after each one.
        StringBuilder fileBuilder = new StringBuilder(key);
        fileBuilder.append('.');
        int truncateTo = fileBuilder.length();
        int valueCount = DiskLruCache.access$getValueCount$p(cache);
        for (int i = 0; i < valueCount; i++) {
            // For example, key "abc" with two values gives abc.0, abc.0.tmp, abc.1 and abc.1.tmp.
            fileBuilder.append(i);
            cleanFiles.add(this.cache.directory.resolve(fileBuilder.toString()));
            fileBuilder.append(".tmp");
            dirtyFiles.add(this.cache.directory.resolve(fileBuilder.toString()));
            fileBuilder.setLength(truncateTo);
        }
    }

    /** Returns a snapshot of this entry, or null if it is not readable or a clean file is missing. */
    public final Snapshot newSnapshot() {
        // No snapshot is given while an editor is open, while the entry is not readable, or once
        // it is marked zombie.
        if (readable && currentEditor == null && !zombie) {
            ArrayList<Path> cleanFiles = this.cleanFiles;
            int size = cleanFiles.size();
            // Are we still holding a readable reference to all the files?
            for (int i = 0; i < size; i++) {
                Path file = cleanFiles.get(i);
                // A missing clean file removes the entry and returns null. An IOException from
                // that removal also yields null.
                if (!cache.fileSystem.exists(file)) {
                    try {
                        // Declares the IOException that the removal can throw.
                        if (false) {
                            throw (IOException) null;
                        }
                        DiskLruCache.access$removeEntry(cache, this);
                        return null;
                    } catch (IOException e) {
                        return null;
                    }
                }
            }
            // Each snapshot holds one lock count, and Snapshot.close releases it.
            lockCount++;
            return new Snapshot(cache, this);
        }
        return null;
    }
}
