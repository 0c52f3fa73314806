/*
 * Turns system network callbacks into availability and loss notifications for its owner, checking
 * the owner's own connectivity test before reporting that a network is available. Each of the
 * three overrides branches on type and casts owner to match it. For types 0 and 1, the override
 * first clears the owner's cached connectivity state so that the test reads fresh data. All three
 * overrides share lastNetwork: onAvailable and onLost set it, and onCapabilitiesChanged reads it
 * so that it does not report the same network twice.
 */
package app.store

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import rg.ConnectivityLog
import app.network2.ConnectivityMonitor
import app.support.Logger2
import app.network.NetworkState

/**
 * One callback serves three owners, and type decides the cast: 0 expects ConnectivityObserverImpl,
 * 1 ConnectivityMonitor, any other value NetworkState. A mismatched owner throws
 * ClassCastException on the first event.
 */
class ConnectivityCallback(
    private val owner: Any,
    private val type: Int
) : ConnectivityManager.NetworkCallback() {

    /**
     * Holds the last network passed to an availability or loss notification. onCapabilitiesChanged
     * compares against it by equality, so capability updates for the same network do not trigger
     * onNetworkAvailable again. It starts null, so the first capability change for any network can
     * be reported.
     */
    private var lastNetwork: Network? = null

    /**
     * Availability is reported only when the owner's test agrees. A network that appears without a
     * usable connection does not wake waiters, and lastNetwork is left unchanged in that case.
     */
    override fun onAvailable(network: Network) {
        when (type) {
            0 -> {
                val observer = owner as ConnectivityObserverImpl
                observer.log("System callback: onAvailable $network")
                // Resetting the refresh time makes isNetworkAvailable query the system again
                // instead of returning a state that can be cached for up to 20 seconds.
                observer.clearConnectivityStateCache()
                if (observer.isNetworkAvailable()) {
                    lastNetwork = network
                    observer.onNetworkAvailable()
                }
            }
            1 -> {
                ConnectivityLog.logger
                network.toString()
                val registry = owner as ConnectivityMonitor
                registry.clearConnectivityStateCache()
                if (registry.currentNetworkState().isConnected) {
                    lastNetwork = network
                    registry.onNetworkAvailable()
                }
            }
            else -> {
                // For this owner no cache is cleared. isNetworkAvailable is read as a property,
                // once for the log message and again for the decision.
                val monitor = owner as NetworkState
                val message = "Network available, isNetworkAvailable: ${monitor.isNetworkAvailable}"
                if (Logger2.enabled) {
                    Logger2.fileLogger.log(message)
                }
                if (monitor.isNetworkAvailable) {
                    lastNetwork = network
                    monitor.onNetworkAvailable()
                }
            }
        }
    }

    /**
     * The system calls this repeatedly for the same network as its capabilities change. Each
     * branch reports availability only for a network that differs from lastNetwork. So a network
     * that gains a usable connection after onAvailable declined it is still reported once.
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        when (type) {
            0 -> {
                val observer = owner as ConnectivityObserverImpl
                // If the test says unavailable, the cache is reset so that the test just below
                // queries the system again instead of reusing the stale negative result. Example:
                // onAvailable caches false at t=0 and capabilities update at t=2 s. Without this
                // reset, the cached false would hold until t=20 s.
                if (!observer.isNetworkAvailable()) observer.clearConnectivityStateCache()
                if (network != lastNetwork && observer.isNetworkAvailable()) {
                    observer.log("System callback: network capability change $network")
                    lastNetwork = network
                    observer.onNetworkAvailable()
                }
            }
            1 -> {
                val registry = owner as ConnectivityMonitor
                if (!registry.currentNetworkState().isConnected) registry.clearConnectivityStateCache()
                if (network != lastNetwork && registry.currentNetworkState().isConnected) {
                    ConnectivityLog.logger
                    network.toString()
                    lastNetwork = network
                    registry.onNetworkAvailable()
                }
            }
            else -> {
                // Unlike the other branches, this one returns before any test when the network
                // matches lastNetwork, and it never clears a cache.
                if (network == lastNetwork) return
                val monitor = owner as NetworkState
                if (monitor.isNetworkAvailable) {
                    val message = "Network capability change, isNetworkAvailable: ${monitor.isNetworkAvailable}"
                    if (Logger2.enabled) {
                        Logger2.fileLogger.log(message)
                    }
                    lastNetwork = network
                    monitor.onNetworkAvailable()
                }
            }
        }
    }

    /**
     * Loss is always forwarded, with no availability test in this callback.
     */
    override fun onLost(network: Network) {
        when (type) {
            0 -> {
                val observer = owner as ConnectivityObserverImpl
                observer.log("System callback: onLost $network")
                observer.clearConnectivityStateCache()
                // Recording the lost network makes onCapabilitiesChanged skip it. A later
                // onAvailable still reports it.
                lastNetwork = network
                observer.onNetworkLost()
            }
            1 -> {
                ConnectivityLog.logger
                network.toString()
                val registry = owner as ConnectivityMonitor
                registry.clearConnectivityStateCache()
                lastNetwork = network
                registry.onNetworkLost()
            }
            else -> {
                val monitor = owner as NetworkState
                val message = "Network lost, isNetworkAvailable: ${monitor.isNetworkAvailable}"
                if (Logger2.enabled) {
                    Logger2.fileLogger.log(message)
                }
                lastNetwork = network
                monitor.onNetworkLost()
            }
        }
    }
}
