/*
 * Loads the showcase as a flow of growing snapshots. It first emits the config with its featured
 * items, then emits one more snapshot for each playlist the repository streams. loading is true
 * while playlists stream, and mediaCache keeps paging flows per feed id for the fragment to reuse.
 */
package app.showcase

import ads.fragment.AdViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData
import app.network2.ConnectivityObserver
import app.tasks.PlaylistRepository
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ShowCaseViewModel(
    val repository: PlaylistRepository,
    connectivityObserver: ConnectivityObserver
) :AdViewModel(connectivityObserver) {
    override fun getDataSource(input: Unit): Flow<ShowCaseData> = flow {
        val configResponse = repository.getConfig()

        val showCaseData: ShowCaseData = ShowCaseData(
            config = configResponse,
            featured = repository.getPlaylistItems(playlist = configResponse),
            recommendationPlaylistId = configResponse.recommendationsPlaylist
        )

        emit(showCaseData)

        _loading.value = true
        val playlists = ArrayList<MediaResponse>()

        repository.getPlaylists(configResponse).collect { playlist ->
            playlists.add(playlist)
            // toList copies the list as it grows, so each snapshot keeps its own contents; with
            // three playlists the emitted lists have sizes 0, 1, 2, 3.
            emit(showCaseData.copy(playlists = playlists.toList()))
        }
        _loading.value = false
    }

    /**
     * Declared after getDataSource but initialised at construction, before that flow can be
     * collected.
     */
    private val _loading = MutableLiveData<Boolean>()

    val loading: LiveData<Boolean> = _loading

    val mediaCache = HashMap<String, Flow<PagingData<MediaResponse>>>()

}
