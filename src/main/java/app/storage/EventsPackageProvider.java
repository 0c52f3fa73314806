/*
 * Factory whose get returns the same fixed events package name string.
 */
package app.storage;

public final class EventsPackageProvider implements com.google.android.datatransport.runtime.dagger.internal.Factory {
   public Object get() {
      return "com.google.android.datatransport.events";
   }
}
