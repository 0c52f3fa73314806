/*
 * Feeds the fragment's paging adapter from a playlist paging flow, which is reused from the view
 * model when one is already stored.
 */
package app.playlist2

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.player.PlaylistPagingSource
import ads.util.AdUtils
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import kotlinx.coroutines.flow.collectLatest

class PlaylistLoader(private val fragment: PlaylistFragment) {

    suspend fun load() {
        val viewModel = fragment.viewModelDelegate.value
        val playlistId = fragment.inputViewModelDelegate.value.id

        // The first load builds the flow, caches it in viewModelScope and stores it in cachedFlow;
        // later loads reuse the cached pages instead of starting a new pager.
        val flow = viewModel.cachedFlow ?: run {
            val pagingSource = PlaylistPagingSource(viewModel.repository, playlistId, null, true)
            val pager = AdUtils.createFlow(pagingSource)
            pager.cachedIn(viewModel.viewModelScope)
                .also { viewModel.cachedFlow = it }
        }

        // collectLatest cancels an unfinished submitData when newer PagingData arrives.
        flow.collectLatest(PlaylistStateCollector(fragment)::emit)
    }
}
