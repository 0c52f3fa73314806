/*
 * Three WeakHashMaps whose entries drop once their keys are no longer strongly reachable.
 */
package app.ui;

import java.util.WeakHashMap;

public final class WeakCaches {
   public final WeakHashMap byKey = new WeakHashMap<>();
   public final WeakHashMap byOwner = new WeakHashMap<>();
   public final WeakHashMap byView = new WeakHashMap<>();
}
