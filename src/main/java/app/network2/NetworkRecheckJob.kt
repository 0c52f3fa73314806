package app.network2

import app.ui.logging.forEachSynchronized
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class NetworkRecheckJob(
    private val monitor: ConnectivityMonitor,
) {
    suspend fun run() {
        // Debounces loss. Listeners get onNetworkLost only if there is still no internet after 3 s,
        // and cancelling during the delay reports nothing.
        delay(ConnectivityMonitor.DEBOUNCE_DELAY)

        monitor.refreshJob = null
        monitor.clearConnectivityStateCache()

        if (monitor.currentNetworkState().isConnected) {
            // Connection came back during the delay; nothing to report
        } else {
            withContext(monitor.scope.coroutineContext) {
                monitor.listeners.forEachSynchronized { listener ->
                    listener.onNetworkLost()
                }
            }
        }
    }
}
