/*
 * Showcase screen state: config, featured items and playlists (empty by default), and a nullable
 * recommendations playlist id.
 */
package showcase

import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import player.Featured

data class ShowCaseData(
    val config: ConfigResponse,
    val featured: List<Featured> = emptyList(),
    val playlists: List<MediaResponse> = emptyList(),
    val recommendationPlaylistId: String?
)
