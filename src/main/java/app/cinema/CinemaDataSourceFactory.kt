/*
 * Builds the cinema screen's player setup as a cold flow: each collection checks connectivity,
 * loads the player config and media, waits on the interstitial flag, then emits one combined
 * PlayerConfig.
 */
package app.cinema

import ads.fragment.AdViewModel
import app.network2.ConnectivityObserver
import app.tasks.PlayerRepository
import com.jwplayer.pub.api.configuration.PlayerConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CinemaDataSourceFactory(
    val repository: PlayerRepository,
    val networkMonitor: ConnectivityObserver
) : AdViewModel<Input, PlayerConfig>(networkMonitor) {

    override fun getDataSource(input: Input): Flow<PlayerConfig> = flow {
        // Throwing here fails the collector before any repository call is made.
        if(networkMonitor.currentNetworkState().isConnected.not()) {
            throw Exception("network not available")
        }

        val playerId = if (input.playerId == "Destination.DEFAULT_VALUE") {
            null
        } else {
            input.playerId
        }
        val config = repository.getConfig(playerId = playerId)

        val media = repository.fetchMedia(input.mediaId)

        // Suspends until the deferred completes; Input's default is already completed with false,
        // so this yields true at once.
        val canShowInterstitial = !input.cinemaInterstitialShown.await()
        val playerData = repository.getPlayerConfig(
            media = media,
            config = config,
            videoId = input.mediaId,
            iapImpressed = canShowInterstitial,
        )
        emit(playerData)
    }
}
