/*
 * Outcome handed to onExit: a success flag and the provider id that was opened.
 */
package app.cinema

data class CinemaInterstitialResult(val success: Boolean, val adProviderId: String)
