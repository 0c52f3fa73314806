package ads.schedule

import android.app.AlertDialog
import android.view.View
import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView
import androidx.media3.common.C

/** Player click listener multiplexing seek-forward, settings, and replay actions by [type]. */
class PlayerClickListener(
    private val playerView: FelisPlayerView,
    private val type: Int,
) : View.OnClickListener {

    /**
     * Any type other than these two falls through to replay.
     */
    companion object {
        const val forward = 0
        const val settings = 1
    }

    override fun onClick(v: View) {
        when (type) {
            forward -> {
                val player = playerView.player
                if (player != null) {
                    // Example: position 30000 ms and an increment of 15000 ms give a target of 45000 ms.
                    val target = player.currentPosition + player.seekForwardIncrement
                    // Seek only when the duration is known and the target lies before the end.
                    if (player.duration != C.TIME_UNSET && target < player.duration) {
                        player.seekTo(target)
                    }
                }
                // The controller is shown even when no seek happened.
                playerView.showController()
            }

            settings -> {
                // Without a player, no dialog is opened and the controller is not shown.
                val player = playerView.player ?: return
                // Sources are offered when there is more than one, else the quality options.
                val mediaSources = playerView.mediaItems.takeIf { it.size > 1 }
                val trackOptions = playerView.tracks
                val labels = if (mediaSources != null) {
                    mediaSources.map { it.label }
                } else {
                    // With at most one source and at most one quality option, there is nothing to
                    // choose, so no dialog opens.
                    if (trackOptions.size <= 1) return
                    listOf(playerView.context.getString(2131951852)) + trackOptions.map { it.label }
                }

                // Gives -1 when no source url matches. In the quality branch, no match gives -1 +
                // 1 = 0, the leading entry.
                val selectedIndex = if (mediaSources != null) {
                    mediaSources.indexOfFirst {
                        it.url == player.currentMediaItem?.localConfiguration?.uri.toString()
                    }
                } else {
                    // Track type 2 is video.
                    val videoOverride = player.trackSelectionParameters.overrides.values
                        .firstOrNull { it.type == C.TRACK_TYPE_VIDEO }
                    // Shifted by one for the leading automatic entry.
                    trackOptions.indexOfFirst {
                        // A null override matches nothing, so the leading entry is preselected.
                        videoOverride != null &&
                            it.group == videoOverride.mediaTrackGroup &&
                            videoOverride.trackIndices.contains(it.trackIndex)
                    } + 1
                }

                // Save the current play-when-ready state before pausing,
                // so it can be restored when the dialog closes.
                val wasPlaying = player.playWhenReady

                // Pause the player while the dialog is shown.
                player.pause()

                // Keep the controller overlay visible while the dialog is shown.
                playerView.setControllerShowTimeoutMs(0)
                // A timeout of 0 together with showController keeps the controls up until it is
                // changed again.
                playerView.showController()

                // The dismiss listener receives wasPlaying. The click listener performs the
                // switch.
                AlertDialog.Builder(playerView.context)
                    .setSingleChoiceItems(
                        labels.toTypedArray(),
                        selectedIndex,
                        QualityDialogClickListener(mediaSources, playerView, player, trackOptions),
                    )
                    .setOnDismissListener(PlayerDismissListener(wasPlaying, playerView, player))
                    .show()
            }

            else -> {
                // Null after release, in which case only the controller is shown.
                playerView.onReplay?.invoke()
                playerView.showController()
            }
        }
    }
}
