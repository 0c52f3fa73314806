package app.video

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.vast.VastVideoEvent

/** Turns the player's state changes into video events; the first playback starts quartile tracking. */
internal class PlayerListener(private val view: InlineVideoView, private val player: ExoPlayer) : Player.Listener {
    private var ready = false
    private var started = false

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY && !ready) {
            ready = true
            view.videoPlayer.listener(VastVideoEvent.VIDEO_READY)
        } else if (playbackState == Player.STATE_ENDED) {
            view.quartileTracker.stop()
            view.videoPlayer.listener(VastVideoEvent.VIDEO_COMPLETED)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying && !started) {
            started = true
            // The first frame on screen is the impression, then the start.
            view.videoPlayer.listener(VastVideoEvent.VIDEO_SHOWN)
            view.videoPlayer.listener(VastVideoEvent.VIDEO_STARTED)
            view.quartileTracker.start()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Any playback error ends the ad and releases the player.
        player.stop()
        view.videoPlayer.listener(VastVideoEvent.VIDEO_ERROR)
        view.closePlayerView()
    }
}
