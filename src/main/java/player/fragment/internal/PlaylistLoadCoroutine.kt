/*
 * Builds or reuses the view model's paged playlist flow and forwards each emitted value to the
 * fragment's event sink.
 */
package player.fragment.internal

import ads.util.AdUtils
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.player.PlaylistPagingSource
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun loadPlaylistCoroutine(fragment: PlayerFragment, playlistId: String) {
    val viewModel = fragment.viewModel
    val input = fragment.input
    var playlistFlow = viewModel.playlistCache
    // The cache is not keyed by playlistId or input, so once it is set, later calls reuse it
    // whatever ids they pass.
    if (playlistFlow == null) {
        val repository = viewModel.repository
        val pagingSource = PlaylistPagingSource(repository, playlistId, input, false)
        val pagingFlow = AdUtils.createPagingFlow(pagingSource)
        val scope = viewModel.viewModelScope
        // cachedIn ties the cached paging data to viewModelScope rather than to the fragment.
        val cachedFlow = pagingFlow.cachedIn(scope)
        viewModel.playlistCache = cachedFlow
        playlistFlow = cachedFlow
    }
    // collectLatest cancels an unfinished emit when a newer value arrives.
    playlistFlow.collectLatest { event ->
        fragment.eventSink?.emit(event)
    }
}
