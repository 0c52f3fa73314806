package player.listeners;

import androidx.media3.common.h0_2;

public interface TimelineListener {
    /**
     * manifest is untyped and may need casting; reason is passed as a plain int.
     */
    void onTimelineChanged(h0_2 timeline, Object manifest, int reason);
}
