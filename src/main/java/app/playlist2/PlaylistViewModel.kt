package app.playlist2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.player.PlaylistPagingSource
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

    /** The video that the user picked; the screen goes on to the player with it. */
    val navigateToVideo = MutableLiveData<String?>()

    fun onVideoClick(videoId: String) {
        navigateToVideo.value = videoId
    }

    /** The playlist's videos page by page, with the MREC slot; made once and kept in viewModelScope. */
    fun load(id: String): Flow<PagingData<PlaylistData>> = cachedFlow
        ?: Pager(PagingConfig(20)) { PlaylistPagingSource(repository, id, null, true) }.flow.cachedIn(viewModelScope).also { cachedFlow = it }

    /**
     * Every collection fetches again for the given id.
     */
    override fun getDataSource(input: String): Flow<PlaylistData2> {
        return flow { PlaylistDataFetcher(this@PlaylistViewModel, input).fetch(this) }
    }
}
