package app.playlist2

import androidx.paging.PagingData
import app.network2.ConnectivityObserver
import app.player.PlaylistRepository
import app.ui.data.DataViewModel
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PlaylistViewModel(
    val repository: PlaylistRepository,
    connectivityObserver: ConnectivityObserver,
) : DataViewModel<String, PlaylistData2>(connectivityObserver) {

    /**
     * Set by PlaylistLoader on first load and reused while this view model lives.
     */
    var cachedFlow: Flow<PagingData<PlaylistData>>? = null

    /**
     * Every collection fetches again for the given id.
     */
    override fun getDataSource(input: String): Flow<PlaylistData2> {
        return flow { PlaylistDataFetcher(this@PlaylistViewModel, input).fetch(this) }
    }
}
