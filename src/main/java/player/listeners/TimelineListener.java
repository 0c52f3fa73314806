/*
 * Callback receiving a Media3 Timeline change with its manifest and reason.
 */
package player.listeners;

import androidx.media3.common.Timeline;

public interface TimelineListener {
    void onTimelineChanged(Timeline timeline, Object manifest, int reason);
}
