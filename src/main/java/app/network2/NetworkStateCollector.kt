/*
 * Turns connectivity into a Boolean stream. It first emits the current connected state, then
 * passes on each change through a kind 0 ConnectivityListenerAdapter registered on the monitor.
 * When the channel closes, it removes that listener.
 */
package app.network2

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class NetworkStateCollector(
    private val owner: ConnectivityMonitor,
) {
    suspend fun ProducerScope<Boolean>.run() {
        val connected = owner.currentNetworkState().isConnected
        trySend(connected)

        val listener = ConnectivityListenerAdapter(this, 0)
        owner.addListener(listener)

        awaitClose { owner.removeListener(listener) }
    }
}
