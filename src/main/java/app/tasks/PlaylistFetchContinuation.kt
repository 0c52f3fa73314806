package app.tasks

import app.player.PlaylistRepository
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import kotlinx.coroutines.flow.FlowCollector

// Emits the playlist of every non-featured content entry; entries whose playlist cannot be loaded are skipped.
class PlaylistFetchContinuation(
    private val response: ConfigResponse,
    private val playlistService: PlaylistRepository,
) : suspend (FlowCollector<MediaResponse>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<MediaResponse>) {
        // A null content list emits nothing and completes normally.
        val list = response.content ?: return
        // Entries with featured null or false are kept; only an explicit true is dropped.
        val items = list.filter { it.featured != true }
        for (contentData in items) {
            // Only the fetch is guarded. An exception from emit propagates, and emitted playlists
            // keep the content list's order.
            runCatching { playlistService.getPlaylist(contentData.playlistId, 1) }
                .onSuccess { collector.emit(it) }
        }
    }
}
