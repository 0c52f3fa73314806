package player.fragment.internal

import app.cache2.CacheException
import app.cache2.CacheRequestExecutor
import app.network2.ConnectivityObserver
import app.network2.ConnectivityMonitor
import app.player.PlaylistQueryAction
import app.player.PlaylistRepository
import app.ui.data.DataViewModel
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import es.t0_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GalleryViewModel(
    private val repository: PlaylistRepository,
    private val connectivityObserver: ConnectivityObserver,
) : DataViewModel(connectivityObserver) {

    lateinit var playlistCache: t0_2

    /**
     * The cast to String happens when this is called, not on collection, so a non-String input
     * throws ClassCastException right away.
     */
    override fun getDataSource(input: Any): Flow<PlayerConfigBundle> {
        val playlistId = input as String
        return flow {
            // This runs on every collection, before any request. The observer must be a
            // ConnectivityMonitor or the cast throws.
            if (!(connectivityObserver as ConnectivityMonitor).currentStatus().isConnected) {
                throw Exception("network not available")
            }

            // The steps run in order because the player config is built from both the config and
            // the fetched playlist.
            val config = repository.getConfig()
            val playlist = CacheRequestExecutor.executeRequest(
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
                    playlist = playlist,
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
            val playlist = repository.fetchPlaylist(feedId, 1, currentMediaId) as MediaResponse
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
}
