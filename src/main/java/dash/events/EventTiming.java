/*
 * Holds a sample time and the event date-time parsed from that sample's event message.
 */
package dash.events;

public final class EventTiming {
   public final long timeUs;
   public final long eventTimeUs;

   public EventTiming(long timeUs, long eventTimeUs) {
      this.timeUs = timeUs;
      this.eventTimeUs = eventTimeUs;
   }
}
