/*
 * Holds a volatile soft reference: the referent can be collected under memory pressure, and
 * reassignments are visible across threads.
 */
package app.serialization;

import java.lang.ref.SoftReference;

public final class SoftCache {
   public volatile SoftReference ref;
}
