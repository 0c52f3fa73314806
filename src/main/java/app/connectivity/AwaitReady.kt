package app.connectivity

import app.network2.ConnectivityObserver
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first

/** Suspends until the device is online; returns at once when it already is. */
suspend fun ConnectivityObserver.awaitReady() {
    if (currentNetworkState().isConnected) return
    callbackFlow {
        val listener = ConnectivityObserver.Callback { trySend(it) }
        addListener(listener)
        trySend(currentNetworkState().isConnected)
        awaitClose { removeListener(listener) }
    }.first { it }
}
