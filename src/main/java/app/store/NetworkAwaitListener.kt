package app.store

import com.a11.compliance.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CancellableContinuation

/**
 * Waits in [observer]'s listeners for the network; [ConnectivityObserverImpl.onNetworkAvailable]
 * takes it off the list and resumes [continuation].
 */
class NetworkAwaitListener(
    val observer: ConnectivityObserverImpl,
    val continuation: CancellableContinuation<Unit>
) : ConnectivityObserver.OnNetworkAvailableListener
