package ads.schedule

import Kc.M_2
import a2.J_2
import a2.P_2
import a2.e_2
import a2.v_2
import android.content.DialogInterface
import android.net.Uri
import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView
import j2.t_2
import player.PlayerSource

/** Dialog click listener completing the source or quality switch action. */
class QualityDialogClickListener(
    private val playerSources: List<PlayerSource>?,
    private val playerView: FelisPlayerView,
    private val player: J_2,
    val qualities: List<QualityOption>,
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        if (playerSources != null) {
            // Sources have no leading entry, so i indexes the list directly.
            val source = playerSources[i]

            // Recorded even when the source does not actually change.
            playerView.selectedMediaId = source.label

            val basePlayer = player as e_2
            val prevMediaItem = basePlayer.c()
            var newMediaItem: v_2? = null
            // Without a current media item, there is nothing to rebuild and no switch happens.
            if (prevMediaItem != null) {
                val builder = prevMediaItem.a()
                builder.d = source.url?.let(Uri::parse)
                builder.b = source.mimeType
                newMediaItem = builder.a()
            }
            // Picking the item already playing does not reload it.
            if (newMediaItem != null && newMediaItem != basePlayer.c()) {
                // Source switch: swap the playback source, preserving the current position.
                val exoPlayer = basePlayer as t_2
                // Read before the sources are replaced, so playback continues at the same point.
                val position = exoPlayer.y()
                val mediaItems = M_2.w(newMediaItem)
                exoPlayer.n0()
                val mediaSources = exoPlayer.u(mediaItems)
                exoPlayer.n0()
                exoPlayer.Y(mediaSources, false, position, 0)
                exoPlayer.S()
            }
        } else {
            // Index 0 is the automatic entry, which selects no option.
            playerView.selectedTrack = qualities.getOrNull(i - 1)

            // Replace only the video (type 2) override.
            val exoPlayer = player as t_2
            // Only type 2 overrides are cleared. With no selection none is re-added, leaving the
            // choice to the player.
            val builder = exoPlayer.M().buildUpon().clearOverridesOfType(2)
            val selectedTrack = playerView.selectedTrack
            if (selectedTrack != null) {
                builder.setOverrideForType(P_2(selectedTrack.group, selectedTrack.trackIndex))
            }
            exoPlayer.c0(builder.build())
        }

        // Dismisses in both branches, which triggers the dismiss listener.
        di.dismiss()
    }
}
