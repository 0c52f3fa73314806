/*
 * An immutable snapshot of the showcase screen: the config plus featured and playlist lists, which
 * stay empty until they are loaded.
 */
package app.showcase

import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse

data class ShowCaseData(
    val config: ConfigResponse,
    val featured: List<MediaResponse> = emptyList(),
    val playlists: List<MediaResponse> = emptyList(),
    val recommendationPlaylistId: String?
)
