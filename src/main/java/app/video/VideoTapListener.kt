/*
 * Handles taps on the player's controls: kind 0 requests a replay, and any other kind toggles
 * mute.
 */
package app.video

import android.view.View

class VideoTapListener(val owner: VideoPlayerView2, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val player = owner
        when (kind) {
            0 -> {
                // The replay flag is set before `startPlayback`.
                player.isReplayRequested = true
                player.startPlayback()
            }
            else -> {
                // Mute taps are ignored until the player is prepared. Volume is set to 1.0 or 0.0
                // on both channels, and the flag flips before `updateMuteButton` redraws the
                // button.
                if (player.isPrepared()) {
                    if (player.isMuted) {
                        player.mediaPlayer?.setVolume(1.0f, 1.0f)
                        player.isMuted = false
                    } else {
                        player.mediaPlayer?.setVolume(0.0f, 0.0f)
                        player.isMuted = true
                    }
                    player.updateMuteButton()
                }
            }
        }
    }
}
