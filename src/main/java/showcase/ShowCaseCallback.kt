package showcase

import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import androidx.paging.LoadState.Loading
import androidx.paging.LoadState.NotLoading
import ads.AdPlacement
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment

/**
 * One class serves two callbacks selected by kind. 0 takes a playlist id and navigates, and
 * any other value takes a Boolean loading flag for the header.
 */
class ShowCaseCallback(private val fragment: ShowCaseFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                // Throws ClassCastException if the value is not a String. The other branch
                // likewise requires a Boolean.
                val playlistId = p0 as String
                fragment.interstitial().onNavigate(AdPlacement.ShowCase, AdPlacement.Playlist)
                val navController = findNavController(fragment)
                navController.navigate(ActionNavShowcaseToPlaylist(playlistId))
            }
            else -> {
                val loading = p0 as Boolean
                // true shows the loading state and false sets NotLoading(true). Nothing happens
                // while headerAdapter is null.
                fragment.headerAdapter?.loadState = if (loading) {
                    Loading
                } else {
                    NotLoading(true)
                }
            }
        }
    }
}
