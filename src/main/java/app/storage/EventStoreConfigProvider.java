package app.storage;

public final class EventStoreConfigProvider implements va.b_2 {
   /**
    * Every caller gets the one DEFAULT instance, whose fields are final.
    */
   public Object get() {
      return EventStoreConfig.DEFAULT;
   }
}
