/*
 * Applies a loaded config to a fragment's player and picks the fragment type by kind. Kind 0
 * treats self as a CinemaFragment with a PlayerConfig payload. Other kinds treat it as a
 * PlayerFragment with a PlayerConfigBundle. Both load the media into the player view first and
 * then hand the same config to the playback controller.
 */
package app.cinema2

import app.ui.data.BaseDataFragment
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import player.PlayerConfig
import player.fragment.internal.PlayerConfigBundle

internal class PlayerUpdateLambda(
    private val self: BaseDataFragment,
    private val payload: Any?,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val fragment = self as CinemaFragment
                val playerConfig = payload as PlayerConfig

                fragment.playerView.loadMedia(playerConfig, fragment.args.videoId)
                // The controller is optional, so when it is null only the view receives the
                // config.
                fragment.playbackController?.setConfig(playerConfig)
                Unit
            }
            else -> {
                val fragment = self as PlayerFragment

                // The player kind also records the Player screen and reapplies fullscreen from the
                // view model.
                fragment.tracker.trackScreen(VideoGalleryTracker.Screen.Player)
                val playerConfigBundle = payload as PlayerConfigBundle
                fragment.playerView.loadMedia(playerConfigBundle.playerConfig, fragment.input)
                fragment.playbackController?.setConfig(playerConfigBundle.playerConfig)

                // Only the fullscreen case is applied here, and a non-fullscreen state leaves the
                // fragment as it is.
                if (fragment.viewModel.isFullscreen()) {
                    fragment.setFullscreen(true)
                }
                Unit
            }
        }
}
