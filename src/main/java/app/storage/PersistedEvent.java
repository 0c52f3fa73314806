/*
 * Immutable value pairing a numeric event id with a transport context and an event, with equals,
 * hashCode and toString covering all three fields.
 */
package app.storage;

public final class PersistedEvent {
   public final long eventId;
   public final ta.i_2 transportContext;
   public final ta.h_2 event;

   public PersistedEvent(long eventId, ta.i_2 transportContext, ta.h_2 event) {
      this.eventId = eventId;
      this.transportContext = transportContext;
      this.event = event;
   }

   public boolean equals(Object other) {
      boolean same = true;
      if(other == this) {
         return true;
      } else if(!(other instanceof PersistedEvent)) {
         return false;
      } else {
         PersistedEvent persisted = (PersistedEvent)other;
         // Both context and event must be non-null here and in hashCode, since their methods are
         // called directly.
         if(!(this.eventId == persisted.eventId && this.transportContext.equals(persisted.transportContext) && this.event.equals(persisted.event))) {
            same = false;
         }

         return same;
      }
   }

   public int hashCode() {
      long id = this.eventId;
      // Same 1000003 multiply-and-XOR scheme as EventStoreConfig: the long id folds to an int as
      // high word XOR low word, then the context and event hashes are mixed in, in that order.
      return (((int)(id ^ id >>> 32) ^ 1000003) * 1000003 ^ this.transportContext.hashCode()) * 1000003 ^ this.event.hashCode();
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("PersistedEvent{id=");
      builder.append(this.eventId);
      builder.append(", transportContext=");
      builder.append(this.transportContext);
      builder.append(", event=");
      builder.append(this.event);
      builder.append("}");
      return builder.toString();
   }
}
