/*
 * Suspends until the view lifecycle is at least RESUMED, then loads the given PlayerConfig into
 * the cinema fragment's player through PlayerUpdateLambda kind 0.
 */
package app.cinema2

import androidx.lifecycle.withResumed
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import player.PlayerConfig

internal suspend fun CinemaFragment.cinemaPlaybackCoroutine(playerConfig: PlayerConfig) {
    viewLifecycleOwner.lifecycle.withResumed(PlayerUpdateLambda(this, playerConfig, 0))
}
