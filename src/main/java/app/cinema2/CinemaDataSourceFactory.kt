/*
 * Builds the PlayerConfig for the cinema screen as a flow that emits once. It checks connectivity,
 * loads the player config and the media, and waits for the interstitial result. It then assembles
 * the config on the repository's dispatcher. DataViewModel receives the same connectivity
 * observer.
 */
package app.cinema2

import app.cache2.fetchWithCache
import app.player.PlaylistRepository
import app.player.createPlayerConfig
import app.ui.data.DataViewModel
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import app.network2.ConnectivityObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import player.PlayerConfig

class CinemaDataSourceFactory(
    val repository: PlaylistRepository,
    val connectivityObserver: ConnectivityObserver,
) : DataViewModel<Input, PlayerConfig>(connectivityObserver) {

    override fun getDataSource(input: Input): Flow<PlayerConfig> =
        flow {
            val isConnected = connectivityObserver.currentNetworkState().isConnected
            // When offline, the flow fails with this exception before any repository call and
            // emits nothing.
            if (!isConnected) {
                throw Exception("network not available")
            }

            // A playerId equal to the literal "Destination.DEFAULT_VALUE" is sent as null, the
            // same as a missing one.
            val config = repository.getConfig(playerId = input.playerId?.takeIf { it != "Destination.DEFAULT_VALUE" })
            val mediaResponse =
                fetchWithCache(repository.httpClient, MediaResponse::class.java) {
                    repository.fetchMedia(input.mediaId)
                }
            // Suspends until the interstitial Deferred completes. The default Input supplies one
            // already completed with false, so there is no wait.
            val isInterstitialShown = input.cinemaInterstitialShown.await()

            val playerConfig =
                withContext(repository.dispatcher) {
                    repository.createPlayerConfig(config, mediaResponse, input.mediaId, isInterstitialShown)
                }
            emit(playerConfig)
        }
}
