package app.cinema2

import kotlinx.coroutines.CompletableDeferred

data class Input(
    val mediaId: String,
    val playerId: String? = null,
    val iapString: String? = null,
    val orientation: Int,
    val cinemaInterstitialShown: CompletableDeferred<Boolean> = CompletableDeferred(false),
)
