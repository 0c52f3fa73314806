/*
 * Runs one playback step on the owning player, chosen by `kind`: 0 finishes playback, 1 stops, 2
 * pauses and any other value starts.
 */
package app.video

import events.VideoEvent
import logging.Logger
import media.VideoMediaHost

class VideoViewTask(val owner: VideoPlayerView2, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val player = owner
                try {
                    // The replay flag is cleared first. The player then stops, shows its image
                    // mode, drops its timer and records completion. COMPLETE is tracked only when
                    // a media host and tracker exist, and any Exception is logged, not rethrown.
                    player.isReplayRequested = false
                    player.stopPlayback()
                    player.showMode(ViewMode.Image)
                    player.timer?.cancel()
                    player.timer = null
                    player.isCompleted = true
                    player.isStarted = false
                    val mediaHost = player.mediaHost
                    if (mediaHost != null) {
                        (mediaHost as VideoMediaHost).tracker?.track(VideoEvent.COMPLETE)
                    }
                } catch (e: Exception) {
                    Logger.error(e)
                }

            }
            1 -> {
                owner.stopPlayback()
            }
            2 -> {
                val player = owner
                player.pausePlayback()
                // Pausing keeps the timer unless the video was opened in full screen, in which
                // case the timer is cancelled and cleared.
                if (player.isOpenedInFullscreen) {
                    player.timer?.cancel()
                    player.timer = null
                }
            }
            else -> {
                val player = owner
                player.startPlayback()
            }
        }
    }
}
