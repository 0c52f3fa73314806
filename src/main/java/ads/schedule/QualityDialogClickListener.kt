package ads.schedule

import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import android.content.DialogInterface
import android.net.Uri
import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView
import player.PlayerSource

/** Dialog click listener completing the source or quality switch action. */
class QualityDialogClickListener(
    private val playerSources: List<PlayerSource>?,
    private val playerView: FelisPlayerView,
    private val player: Player,
    val qualities: List<QualityOption>,
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        if (playerSources != null) {
            // Sources have no leading entry, so i indexes the list directly.
            val source = playerSources[i]

            // Recorded even when the source does not actually change.
            playerView.selectedMediaId = source.label

            // Without a current media item, there is nothing to rebuild and no switch happens.
            val newMediaItem = player.currentMediaItem?.buildUpon()
                ?.setUri(source.url?.let(Uri::parse))?.setMimeType(source.mimeType)?.build()
            // Picking the item already playing does not reload it.
            if (newMediaItem != null && newMediaItem != player.currentMediaItem) {
                // Source switch: swap the playback source, preserving the current position.
                player.setMediaItem(newMediaItem, player.currentPosition)
                player.prepare()
            }
        } else {
            // Index 0 is the automatic entry, which selects no option.
            playerView.selectedTrack = qualities.getOrNull(i - 1)

            // Replace only the video (type 2) override.
            // Only type 2 overrides are cleared. With no selection none is re-added, leaving the
            // choice to the player.
            val builder = player.trackSelectionParameters.buildUpon().clearOverridesOfType(2)
            val selectedTrack = playerView.selectedTrack
            if (selectedTrack != null) {
                builder.setOverrideForType(TrackSelectionOverride(selectedTrack.group, selectedTrack.trackIndex))
            }
            player.trackSelectionParameters = builder.build()
        }

        // Dismisses in both branches, which triggers the dismiss listener.
        di.dismiss()
    }
}
