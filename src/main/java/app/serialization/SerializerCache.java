/*
 * Holds one thread-safe ConcurrentHashMap used as an untyped cache.
 */
package app.serialization;

import java.util.concurrent.ConcurrentHashMap;

public final class SerializerCache {
   public final ConcurrentHashMap cache = new ConcurrentHashMap<>();
}
