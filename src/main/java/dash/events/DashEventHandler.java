/*
 * Records, on its own Handler's thread, which sample time first carried each event time.
 * EmsgTrackOutput posts EventTiming messages with what 1, and handleMessage stores them in a
 * TreeMap keyed by event time. EmsgTrackOutput also borrows the scratch decoder to decode event
 * messages. Once released is set, every message is swallowed.
 */
package dash.events;

import util.MediaUtil;

import android.os.Handler;
import android.os.Message;

import java.util.TreeMap;

import app.adapters.DelegatingAdapter;

import manifest.DashManifest;

public final class DashEventHandler implements Handler.Callback {
   public final metadata.EventMessageDecoder scratch;
   public boolean released;
   public boolean finished;
   public final DelegatingAdapter clock;
   public final Handler handler;
   public final upstream.Allocator allocator;
   public final TreeMap eventTimes;
   public DashManifest manifest;
   public boolean started;

   public DashEventHandler(DashManifest manifest, DelegatingAdapter clock, upstream.Allocator allocator) {
      this.manifest = manifest;
      this.clock = clock;
      this.allocator = allocator;
      this.eventTimes = new TreeMap<>();
      this.handler = MediaUtil.createHandler(this);
      this.scratch = new metadata.EventMessageDecoder(1);
   }

    // Keeps the earliest sample time seen for each event time.
    @Override
    public final boolean handleMessage(Message message) {
        if (this.released) {
            return true;
        } else if (message.what != 1) {
            return false;
        } else {
            EventTiming eventTiming = (EventTiming)message.obj;
            long timesUs = eventTiming.timeUs;
            TreeMap timesMap = this.eventTimes;
            long eventTimeUs = eventTiming.eventTimeUs;
            Long eventTime = (Long)timesMap.get(eventTimeUs);
            if (eventTime == null) {
                timesMap.put(eventTimeUs, timesUs);
            } else if (eventTime > timesUs) {
                timesMap.put(eventTimeUs, timesUs);
            }

            return true;
        }
    }
}
