/*
 * Feeds the player fragment's content adapter with a paged playlist, building the playlist once
 * per view model and caching it in viewModelScope.
 */
package player2

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.tasks.PlaylistPagingSource
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import io.bidmachine.A0_2
import kotlinx.coroutines.flow.collectLatest

class PlaylistLoader(
    private val fragment: PlayerFragment,
    private val playlistId: String
) {
    suspend operator fun invoke() {
        val viewModel = fragment.viewModel
        val mediaId = fragment.input
        // The paged playlist is built once and then kept in the view model
        val playlist = viewModel.cachedDataSource
            ?: A0_2.h0(PlaylistPagingSource(viewModel.repository, playlistId, mediaId, false))
                .cachedIn(viewModel.viewModelScope)
                .also { viewModel.cachedDataSource = it }
        // Suspends while the flow runs. A new page set cancels the previous submitData, and
        // emissions are dropped while contentAdapter is null.
        playlist.collectLatest { pagingData ->
            fragment.contentAdapter?.submitData(pagingData)
        }
    }
}
