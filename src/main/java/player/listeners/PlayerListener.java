/*
 * Player event callback: play-when-ready changes with a reason, first rendered frame, Media3 track
 * changes and errors.
 */
package player.listeners;

import androidx.media3.common.Tracks;

public interface PlayerListener {

    void onPlayWhenReadyChanged(boolean playWhenReady, int reason);

    void onRenderedFirstFrame();

    void onTracksChanged(Tracks tracks);

    void onPlayerError(Exception error);

}
