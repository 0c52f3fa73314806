/*
 * Input for the cinema data source; by default its interstitial flag is already completed with
 * false.
 */
package app.cinema

import kotlinx.coroutines.CompletableDeferred

data class Input(
    val mediaId: String,
    val playerId: String? = null,
    val iapString: String? = null,
    val orientation: Int,
    val cinemaInterstitialShown: CompletableDeferred<Boolean> = CompletableDeferred(false)
)
