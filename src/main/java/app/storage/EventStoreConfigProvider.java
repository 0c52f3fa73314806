/*
 * Factory whose get always returns the shared EventStoreConfig.DEFAULT instance.
 */
package app.storage;

public final class EventStoreConfigProvider implements com.google.android.datatransport.runtime.dagger.internal.Factory {
   public Object get() {
      return EventStoreConfig.DEFAULT;
   }
}
