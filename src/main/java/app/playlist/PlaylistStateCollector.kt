package app.playlist

import androidx.paging.PagingData
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import kotlinx.coroutines.flow.FlowCollector

class PlaylistStateCollector(private val fragment: PlaylistFragment) : FlowCollector<PagingData<PlaylistData>> {
    override suspend fun emit(value: PagingData<PlaylistData>) {
        // Pages are dropped when the fragment has no adapter attached.
        fragment.adapter?.submitData(value)
    }
}
