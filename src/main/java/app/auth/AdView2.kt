package app.auth

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The ads part started once authentication is initialized, on its own dispatcher.
 */
interface AdView2 {
    val dispatcher: CoroutineDispatcher

    suspend fun initialize()
}
