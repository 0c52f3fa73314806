package app.player

import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import kotlinx.coroutines.flow.flow

/**
 * Featured entries are skipped, and failed playlist loads are dropped silently.
 */
fun PlaylistRepository.getPlaylists(config: ConfigResponse) = flow {
    config.content.orEmpty().filter { it.featured != true }.forEach { content ->
        runCatching { getPlaylist(content.playlistId, 1) }.onSuccess { emit(it) }
    }
}
