package app.storage;

public final class EventsPackageProvider implements va.b_2 {
   /**
    * Always the same fixed string, never null.
    */
   public Object get() {
      return "com.google.android.datatransport.events";
   }
}
