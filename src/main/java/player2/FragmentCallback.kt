/*
 * Routes values from the player screen back into the fragment, with the behaviour fixed by the
 * kind given at construction. Kind 0 takes a Boolean fullscreen flag, locks the activity
 * orientation and hides or shows the surrounding chrome. Every other kind takes a video id string
 * and opens it; any kind other than 0 or 1 first records the pick as a playlist selection.
 */
package player2

import android.content.pm.ActivityInfo
import android.view.View
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import gallerytracker.PlaylistSource
import orientation.ActivityOrientation
import java.util.Objects

// kind 0: fullscreen changed, 1: open a video, otherwise: open a video picked from the playlist
class FragmentCallback(
    private val fragment: PlayerFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if anything but a Boolean reaches kind 0, so
                // callers must match the value type to the kind.
                val fullscreen = value as Boolean
                val orientation = fragment.viewModel.deviceState.orientation.value
                Objects.toString(orientation)
                fragment.requireActivity().requestedOrientation = if (fullscreen) {
                    // Reverse landscape is kept only if it is allowed and the device already
                    // reports it; for example, fullscreen=true while the device is in portrait
                    // still gives plain landscape.
                    if (fragment.isReverseOrientationAllowed() && orientation == ActivityOrientation.REVERSE_LANDSCAPE) {
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                } else {
                    if (fragment.isReverseOrientationAllowed() && orientation == ActivityOrientation.REVERSE_PORTRAIT) {
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
                // The binding is non-null only while the fragment's view exists, so this branch
                // must not run after the view is destroyed.
                val binding = fragment.binding!!
                // INVISIBLE keeps the views' space in the layout, unlike GONE.
                binding.topBar.root.visibility = if (fullscreen) View.INVISIBLE else View.VISIBLE
                binding.playlistContainer.visibility = if (fullscreen) View.INVISIBLE else View.VISIBLE
            }
            1 -> {
                fragment.openVideo(value as String)
            }
            else -> {
                val videoId = value as String
                fragment.tracker.onPlaylist(fragment.playlistItemId, PlaylistSource.Playlist, fragment.input)
                fragment.openVideo(videoId)
            }
        }
    }
}
