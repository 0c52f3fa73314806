/*
 * Marker interface adding nothing to Closeable; implementations must supply close.
 */
package app.storage;

import java.io.Closeable;

public interface EventStoreHandle extends Closeable {
}
