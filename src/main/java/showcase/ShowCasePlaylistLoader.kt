package showcase

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import kotlinx.coroutines.flow.collectLatest
import ui.PlaylistCardAdapter

class ShowCasePlaylistLoader(
    private val fragment: ShowCaseFragment,
    private val response: MediaResponse,
    private val collector: PlaylistCardAdapter
) {
    /**
     * Suspends for as long as the flow is collected; collectLatest cancels an unfinished
     * submission when newer paging data arrives.
     */
    suspend fun load() {
        val viewModel = fragment.viewModel
        val id = response.feedId
        // the paged flow of each playlist is created once and cached in the view model
        viewModel.flowsById.getOrPut(id) {
            // cachedIn keeps loaded pages in viewModelScope, so they outlive the fragment and are
            // shared by later collectors.
            viewModel.repository.getPlaylistItems(id)
                .cachedIn(viewModel.viewModelScope)
        }.collectLatest { collector.submitData(it) }

    }
}
