package app.auth

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.ProducerScope

/**
 * The ads part started once authentication is initialized, on its own dispatcher.
 */
interface StartupAds {
    val dispatcher: CoroutineDispatcher

    suspend fun initialize()

    /** Sends the start's remaining progress (up to 1f) to [producer], showing the splash ad if one loaded. */
    suspend fun startupFlow(producer: ProducerScope<Float>)
}
