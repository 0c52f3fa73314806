/*
 * Feeds one playlist's paged media into an adapter, reusing the paging flow that the view model
 * keeps per feedId, so repeat calls for the same feed share one cached stream.
 */
package app.showcase

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import kotlinx.coroutines.flow.collectLatest
import playlist.PlaylistSimpleAdapter

suspend fun ShowCaseFragment.loadShowCase(it: MediaResponse, adapter: PlaylistSimpleAdapter) {

    val cache = viewModel.mediaCache[it.feedId] ?: viewModel.repository.getPlaylistMedia(it.feedId)
        .cachedIn(viewModel.viewModelScope)
        .also { cc -> viewModel.mediaCache[it.feedId] = cc }
    // collectLatest cancels a submitData that is still running when newer PagingData arrives.
    cache.collectLatest {
        adapter.submitData(it)
    }
}
