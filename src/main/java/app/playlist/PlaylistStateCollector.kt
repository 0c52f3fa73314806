package app.playlist

import androidx.paging.PagingData
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import kotlinx.coroutines.flow.FlowCollector

class PlaylistStateCollector(private val fragment: PlaylistFragment) : FlowCollector<PagingData<Any>> {
    override suspend fun emit(value: PagingData<Any>) {
        // Pages are dropped when the fragment has no section adapter attached.
        fragment.sectionAdapter?.submitData(value)
    }
}
