/*
 * Reuses the view model's cached paging flow, or builds one for the fragment's input id when none
 * exists. A new flow is cached in the view model scope and stored on the view model, and then the
 * flow is collected.
 */
package app.playlist

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.tasks.PlaylistPagingSource
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import io.bidmachine.A0_2
import kotlinx.coroutines.flow.collectLatest

class PlaylistLoader(private val fragment: PlaylistFragment) {
    suspend operator fun invoke() {
        val vm = fragment.viewModelLazy.value
        val id = fragment.inputHolder.value.id

        val flow = run {
            val existing = vm.cachedFlow
            if (existing == null) {
                val holder = vm.repository
                val pagingSource = PlaylistPagingSource(
                    playlistRepository = holder,
                    playlistId = id,
                    continuation = null,
                    isRetry = true
                )
                A0_2.h0(pagingSource)
                    .cachedIn(vm.viewModelScope)
                    .also { vm.cachedFlow = it }
            } else {
                existing
            }
        }
        // collectLatest cancels the previous page's submission when a newer one arrives.
        flow.collectLatest(PlaylistStateCollector(fragment)::emit)
    }
}
