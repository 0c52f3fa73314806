/*
 * Holds a fragment and suspends on its showCinemaInterstitial call when run.
 */
package app.cinema

import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment

internal class ShowInterstitialCoroutine(
    private val fragment: CinemaFragment
) {
    suspend fun run() = fragment.showCinemaInterstitial()
}
