/*
 * Describes one cinema data request. cinemaInterstitialShown defaults to a Deferred already
 * completed with false, so awaiting it returns at once.
 */
package app.cinema2

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

data class Input(
    val mediaId: String,
    val playerId: String? = null,
    val iapString: String? = null,
    val orientation: Int,
    val cinemaInterstitialShown: Deferred<Boolean> = CompletableDeferred(false),
)
