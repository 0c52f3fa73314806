/*
 * Supplies the player screen with its data. getDataSource returns a cold flow that fetches config,
 * then media, then player config, and emits one Data. cachedDataSource holds the paged playlist
 * that PlaylistLoader stores.
 */
package player2

import ads.fragment.AdViewModel
import androidx.paging.PagingData
import cache.NetworkCalls
import app.network2.ConnectivityObserver
import app.tasks.PlaylistRepository
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PlayerViewModel(
    val repository: PlaylistRepository,
    private val networkChecker: ConnectivityObserver,
) : AdViewModel(networkChecker) {

    var cachedDataSource: Flow<PagingData<Any>>? = null
    /**
     * True only when isLoading holds exactly true; null and false both give false.
     */
    val isReady get() = repository.isLoading.value == true

    // Loads config, media and player config for the given media id and emits them together
    override fun getDataSource(requestPayload: Any?): Flow<Data> {
        // Throws if the payload is null or not a String.
        val mediaId = requestPayload as String
        return flow {
            // Connectivity is checked when the flow is collected, not when it is built, and each
            // new collection repeats every request.
            if (!networkChecker.currentNetworkState().isConnected) throw Exception("network not available")
            val configResponse = repository.getConfig()
            val mediaResponse: MediaResponse =
                NetworkCalls.execute(
                    repository.jwPlayerService.getMedia(mediaId),
                    repository.httpClient
                )
            val playerConfig = repository.getPlayerConfig(mediaResponse, configResponse, mediaId = mediaId)
            emit(
                Data(
                    config = configResponse,
                    media = mediaResponse,
                    playerConfig = playerConfig
                )
            )
        }
    }
}
