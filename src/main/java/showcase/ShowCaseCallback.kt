package showcase

import app.navigation.findNavigation
import app.ui.data.AdInfo
import app.ui.data.LoadingState
import app.videogallery.Screen
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment

/**
 * One class serves two callbacks selected by initializer. 0 takes a playlist id and navigates, and
 * any other value takes a Boolean loading flag for the header.
 */
class ShowCaseCallback(private val fragment: ShowCaseFragment, private val initializer: Int) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (initializer) {
            0 -> {
                // Throws ClassCastException if the value is not a String. The other branch
                // likewise requires a Boolean.
                val playlistId = p0 as String
                val fragment = fragment
                fragment.getScreenTracker().trackScreenChange(Screen.ShowCase, Screen.Playlist)
                val navController = findNavigation(fragment)
                navController.navigate(ActionNavShowcaseToPlaylist(playlistId))
            }
            else -> {
                val b = p0 as Boolean
                val fragment = fragment
                // true shows the loading state and false sets AdInfo(true, null). Nothing happens
                // while headerAdapter is null.
                fragment.headerAdapter?.setLoadState(if (b) {
                    LoadingState
                } else {
                    AdInfo(true, null)
                })
            }
        }
    }
}
