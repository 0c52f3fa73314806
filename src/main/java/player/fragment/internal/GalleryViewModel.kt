package player.fragment.internal

import app.cache2.CacheException
import app.cache2.CacheRequestExecutor
import app.network2.ConnectivityObserver
import app.network2.ConnectivityMonitor
import app.player.PlaylistQueryAction
import app.player.PlaylistRepository
import app.player.PlaylistPagingSource
import app.ui.data.DataViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import orientation.OrientationMode

class GalleryViewModel(
    private val repository: PlaylistRepository,
    private val connectivityObserver: ConnectivityObserver,
) : DataViewModel<String, PlayerConfigBundle>(connectivityObserver) {

    lateinit var playlistCache: Flow<PagingData<PlaylistData>>

    /** The player screen's state that outlives its view. */
    val playerState = PlayerState()

    /** Data that waits for the screen; the screen clears it once shown. */
    var pendingData: PlayerConfigBundle? = null

    /** The media ids played before the current one, for the previous button. */
    private val previousIds = ArrayList<String>()

    /**
     * The input is the media's id, under which the gallery serves the media's playlist.
     */
    override fun getDataSource(input: String): Flow<PlayerConfigBundle> {
        val playlistId = input
        return flow {
            // This runs on every collection, before any request. The observer must be a
            // ConnectivityMonitor or the cast throws.
            if (!(connectivityObserver as ConnectivityMonitor).currentNetworkState().isConnected) {
                throw Exception("network not available")
            }

            // The steps run in order because the player config is built from both the config and
            // the fetched playlist.
            val config = repository.getConfig()
            val playlist = CacheRequestExecutor.executeRequest<MediaResponse>(
                repository.httpClient,
                MediaResponse::class.java,
                PlaylistQueryAction(repository, playlistId, 2),
            )
            val playerConfig = repository.getPlayerConfig(config, playlist, playlistId)

            // Only one bundle is emitted. If any earlier step throws, the flow fails and emits
            // nothing.
            emit(
                PlayerConfigBundle(
                    config = config,
                    media = playlist,
                    playerConfig = playerConfig,
                ),
            )
        }
    }

    /**
     * Returns null when the playlist has no items, when no other usable id exists, or on
     * CacheException. Any other exception, including a failed cast, propagates.
     */
    suspend fun findPlaylistId(feedId: String, currentMediaId: String): String? {
        return try {
            val playlist = repository.getPlaylist(feedId, 1, currentMediaId)
            val items = playlist.playlist
            if (items != null) {
                // First entry with a usable id that differs from the current one
                val match = items.firstOrNull {
                    val id = it.mediaId
                    id != null && id.isNotBlank() && id != currentMediaId
                }
                match?.mediaId
            } else {
                null
            }
        } catch (e: CacheException) {
            null
        }
    }

    /**
     * A null loading value counts as not enabled.
     */
    fun isEnabled(): Boolean {
        return repository.loading.value == true
    }

    /** The related playlist of the media shown, page by page. */
    fun getPlaylist(playlistId: String): Flow<PagingData<PlaylistData>> =
        Pager(PagingConfig(20)) { PlaylistPagingSource(repository, playlistId, input, false) }.flow
            .cachedIn(viewModelScope).also { playlistCache = it }

    /** The next media of the related playlist takes the current one's place. */
    fun loadNext() {
        val current = input ?: return
        val playlistId = loadState.value?.data?.config?.recommendationsPlaylist ?: return
        viewModelScope.launch {
            val next = findPlaylistId(playlistId, current) ?: return@launch
            previousIds.add(current)
            input = next
            loadData(next, true)
        }
    }

    /** The media played before the current one comes back. */
    fun loadPrevious() {
        val previous = previousIds.removeLastOrNull() ?: return
        input = previous
        loadData(previous, true)
    }
}

/** The device orientation last reported, and whether the player is fullscreen. */
class PlayerState {
    val orientation = MutableLiveData<OrientationMode>()
    val lastOrientation get() = orientation
    val fullscreen = MutableLiveData(false)
}
