/*
 * Runs one-time player screen setup. It reports the screen view, applies the player config, and
 * switches to fullscreen when the view model is ready. It then stores the playlist component in
 * mediaSession, or null if the component is missing or of another type.
 */
package player2

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import playlist.PlaylistComponent
import videoplayer.UiGroup

class PlayerSetup(
    private val fragment: PlayerFragment, private val setupArgs: PlayerData
) : () -> Unit {

    override fun invoke() {
        fragment.tracker.onScreen(VideoGalleryTracker.Screen.Player, fragment.input)

        fragment.jwPlayer.configure(setupArgs.playerConfig)

        if (fragment.viewModel.isReady) {
            fragment.jwPlayer.onFullscreenChanged(true)
        }

        fragment.mediaSession =
            fragment.jwPlayer.getComponent(UiGroup.PLAYLIST) as? PlaylistComponent
    }
}
