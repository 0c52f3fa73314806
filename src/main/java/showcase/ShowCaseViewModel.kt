package showcase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.player.PlaylistPagingSource
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import androidx.paging.PagingData
import app.ui.data.DataViewModel
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import app.network2.ConnectivityObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.player.PlaylistRepository
import app.player.getPlaylists
import java.util.HashMap

class ShowCaseViewModel constructor(
    val repository: PlaylistRepository,
    connectivityObserver: ConnectivityObserver
) : DataViewModel<Unit, ShowCaseData>(connectivityObserver) {
    private val _state = MutableLiveData<Boolean>()
    val state = _state

    /**
     * Keyed by feed id, so a playlist's paged flow is reused instead of being fetched again.
     */
    val flowsById = HashMap<String, Flow<PagingData<PlaylistData>>>()

    /** A video to open in the player; the screen goes on to it. */
    val navigateToVideo = MutableLiveData<String>()

    /** The paged videos of one playlist, made once per feed id and kept in viewModelScope. */
    fun loadPlaylist(response: MediaResponse): Flow<PagingData<PlaylistData>> = flowsById.getOrPut(response.feedId.orEmpty()) {
        Pager(PagingConfig(20)) { PlaylistPagingSource(repository, response.feedId.orEmpty(), null, false) }.flow.cachedIn(viewModelScope)
    }

    override fun getDataSource(input: Unit) = flow {
        // config is loaded first, the rest of the data depends on it
        val config = repository.getConfig()
        val featured = repository.collectPlaylistItems(config)
        val data = ShowCaseData(
            config,
            featured,
            emptyList(),
            config.recommendationsPlaylist
        )

        // The first emission shows featured items without waiting for the playlists.
        emit(data)

        // state stays true while playlists are still arriving.
        _state.value = true
        val l = arrayListOf<MediaResponse>()
        repository.getPlaylists(config).collect { playlist ->
            l.add(playlist)
            // toList gives each emission its own snapshot, so observers never see later additions
            // change it.
            emit(data.copy(playlists = l.toList()))
        }
        _state.value = false
    }
}
