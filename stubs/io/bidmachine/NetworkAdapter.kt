// Stand-in for BidMachine SDK types (the SDK isn't served): a mediated network's adapter with its start-up
// state and the callbacks that wait for it, with only the members that the project calls.
package io.bidmachine

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

open class NetworkAdapter {
    val isInitialized = AtomicBoolean(false)
    val isInitializing = AtomicBoolean(false)
    val initializeCallbackSet: MutableSet<InternalNetworkInitializationCallback> = CopyOnWriteArraySet()
}

/** Told when a network finishes starting. */
interface NetworkInitializationCallback {
    fun onSuccess()

    fun onFail(message: String?)
}

/** The SDK's own waiter on a network's start, told which adapter it was. */
interface InternalNetworkInitializationCallback {
    fun onSuccess(adapter: NetworkAdapter)

    fun onFail(adapter: NetworkAdapter, message: String?)
}
