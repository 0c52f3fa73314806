/*
 * Single-method callback that receives an ExoPlayerHandle through onCues.
 */
package player.listeners;

import app.tracks.ExoPlayerHandle;

public interface CuesListener {
    void onCues(ExoPlayerHandle exoPlayerHandle);
}
