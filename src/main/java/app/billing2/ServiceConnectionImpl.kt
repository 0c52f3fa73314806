package app.billing2

import kotlinx.coroutines.CompletableDeferred

/** Connects through connectionListener, which BillingCore.load() sets, before each call. */
class ServiceConnectionImpl : BillingServiceConnection {
    private val listenerSet = CompletableDeferred<ServiceConnectionListener>()

    var connectionListener: ServiceConnectionListener? = null
        set(value) {
            field = value
            value?.let { listenerSet.complete(it) }
        }

    override suspend fun <T> withConnection(block: suspend () -> T): T {
        // A call made while load() is still running waits for the listener.
        (connectionListener ?: listenerSet.await()).connect()
        return block()
    }
}
