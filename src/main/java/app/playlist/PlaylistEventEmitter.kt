/*
 * Suspends for the first value of a flow built from the section adapter's load states, then gives
 * the footer adapter one item holding the config's footer text.
 */
package app.playlist

import Iq.S_2
import app.items.FooterItem
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import kotlinx.coroutines.flow.first

class PlaylistEventEmitter(
    private val fragment: PlaylistFragment,
    private val data: Data
) {
    suspend operator fun invoke() {
        // Wait for the adapter's load state before showing the footer
        fragment.sectionAdapter?.loadStateFlow?.let { S_2(it, 3).first() }
        // A null footer text becomes an empty string.
        fragment.footerAdapter?.replaceItems(listOf(FooterItem(data.config.footerText ?: "")))
    }
}
