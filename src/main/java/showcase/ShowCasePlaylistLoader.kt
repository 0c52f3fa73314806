package showcase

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
        // the paged flow of each playlist is created once and cached in the view model
        fragment.viewModel.loadPlaylist(response).collectLatest { collector.submitData(it) }

    }
}
