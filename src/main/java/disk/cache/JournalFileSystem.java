/*
 * Forwards every file operation to the delegate, except sink, which first creates the file's
 * parent directories so that opening a journal file in a missing directory works.
 */
package disk.cache;

import fileio.FileSystem;
import fileio.ForwardingFileSystem;
import fileio.Path;
import fileio.Sink;

/**
 * A {@link FileSystem} that creates missing parent directories in {@link #sink}.
 */
public final class JournalFileSystem extends ForwardingFileSystem {
    public JournalFileSystem(FileSystem delegate) {
        super(delegate);
    }

    @Override
    public final Sink sink(Path file, boolean mustCreate) {
        Path parent = file.parent();
        // A path without a parent, such as a root, skips directory creation.
        if (parent != null) {
            createDirectories(parent, false);
        }
        return super.sink(file, mustCreate);
    }
}
