package app.cache2

import app.cache.ApplicationState
import app.network2.ConnectivityObserver
import kotlinx.coroutines.delay

/**
 * Runs the client's request. With options.enabled, a request that fails for the network or the
 * server (5xx) is tried again, up to options.maxRetries times while the network is connected, with
 * doubling waits. Each failure goes to options.listener. With raiseException false the last failure
 * gives a result with no body instead of throwing.
 */
internal suspend fun executeWithRetry(
    client: Client,
    applicationState: ApplicationState,
    connectivityObserver: ConnectivityObserver,
    options: CacheOptions,
    raiseException: Boolean,
): TaskResult {
    var attempt = 0
    while (true) {
        try {
            return client.process()
        } catch (e: HttpException) {
            options.listener?.onStatus(e.statusCode ?: 0, e)
            val retry = options.enabled && attempt < options.maxRetries && (e.statusCode ?: 500) >= 500 &&
                connectivityObserver.currentNetworkState().isConnected
            if (!retry) {
                if (raiseException) throw e
                return TaskResult(null, 0)
            }
            delay(1000L shl minOf(attempt++, 5))
        }
    }
}
