/*
 * Exposes CinemaFragment.showCinemaInterstitial as a suspend extension and returns its result
 * untyped.
 */
package app.cinema2

import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment

internal suspend fun CinemaFragment.cinemaInterstitialCoroutine(): Any? = this.showCinemaInterstitial()
