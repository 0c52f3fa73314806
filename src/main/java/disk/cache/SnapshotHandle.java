package disk.cache;

import java.io.Closeable;

/**
 * Holds a {@link Snapshot} and closes it when it is closed.
 */
public final class SnapshotHandle implements Closeable, AutoCloseable {
    public final Snapshot snapshot;

    public SnapshotHandle(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public final void close() {
        // Closing more than once is harmless, since Snapshot.close ignores repeat calls.
        snapshot.close();
    }
}
