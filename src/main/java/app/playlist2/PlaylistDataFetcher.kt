/*
 * Fetches the config, then the playlist, from the view model's repository and emits both as one
 * PlaylistData2; if either call throws, nothing is emitted.
 */
package app.playlist2

import kotlinx.coroutines.flow.FlowCollector

class PlaylistDataFetcher(
    private val viewModel: PlaylistViewModel,
    private val playlistId: String,
) {
    suspend fun fetch(
        flowCollector: FlowCollector<PlaylistData2>,
    ) {
        flowCollector.emit(PlaylistData2(
            config = viewModel.repository.getConfig(),
            playlist = viewModel.repository.getPlaylist(playlistId, 1)
        ))
    }
}
