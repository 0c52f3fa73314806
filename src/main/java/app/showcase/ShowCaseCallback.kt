/*
 * Chooses its behaviour by kind. Kind 0 takes a playlist id, records the ShowCase-to-Playlist
 * screen change and navigates there. Any other kind takes a Boolean and updates the title
 * adapter's load state. The argument must match the kind, because the unchecked casts throw
 * ClassCastException otherwise.
 */
package app.showcase

import app.ads.overlay.ScreenName
import app.navigation.findNavigation
import app.navigation.navigateToDirections
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import f3.V_2
import f3.X_2

class ShowCaseCallback(
    private val fragment: ShowCaseFragment,
    private val kind: Int,
): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val playlistId = p1 as String

                fragment.run {
                    trackNavigation().track(ScreenName.ShowCase, ScreenName.Playlist)
                    findNavigation().navigateToDirections(ShowcaseToPlaylistAction(playlistId))
                }
            }
            else -> {
                val isIdle = p1 as Boolean
                fragment.run {
                    // A null titleAdapter skips the update.
                    titleAdapter?.setLoadState(if (isIdle) V_2.b else X_2(true, null))
                }
            }
        }
    }
}
