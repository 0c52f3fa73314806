/*
 * Puts the config's footer text, or "", into the footer adapter once the adapter's load-state flow
 * yields its fourth value; with no adapter it skips that wait.
 */
package app.playlist2

import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import ui.holder.FooterItem

class PlaylistTitleCollector(
    private val fragment: PlaylistFragment,
    private val data: PlaylistData2,
) {
    suspend fun collect() {
        fragment.adapter?.loadStateFlow?.drop(3)?.first()

        fragment.footerAdapter?.submitList(
            listOf(FooterItem(data.config.footerText ?: ""))
        )
    }
}
