package app.playlist2

import androidx.paging.PagingData
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import kotlinx.coroutines.flow.FlowCollector

class PlaylistStateCollector(
    private val fragment: PlaylistFragment,
) : FlowCollector<PagingData<Ads>> {
    override suspend fun emit(
        value: PagingData<Ads>,
    ) {
        // With no adapter, the page is dropped, not queued.
        fragment.adapter?.submitData(value)
    }
}
