/*
 * Passes each PagingData it receives to the fragment's paging adapter; if the adapter is null at
 * that moment, the value is dropped, not queued.
 */
package app.playlist2

import androidx.paging.PagingData
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import kotlinx.coroutines.flow.FlowCollector

class PlaylistStateCollector(
    private val fragment: PlaylistFragment,
) : FlowCollector<PagingData<PlaylistData>> {
    override suspend fun emit(
        value: PagingData<PlaylistData>,
    ) {
        fragment.adapter?.submitData(value)
    }
}
