/*
 * Passes ConnectivityManager callbacks to one of two owners, chosen by an integer kind: kind 0
 * drives a ConnectivityMonitor, and any other kind drives a NetworkState. lastNetwork holds the
 * network last recorded, so a capability change on that same network is not reported as new
 * availability. Availability is passed on only when the owner's own check says the device is
 * connected, while a loss is always passed on.
 */
package app.network2

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.network.NetworkState
import app.support.Logger2

internal class NetworkCallbackAdapter(
    private val owner: Any,
    private val kind: Int,
) : ConnectivityManager.NetworkCallback() {
    private var lastNetwork: Network? = null

    override fun onAvailable(network: Network) {
        when (kind) {
            0 -> {
                val monitor = owner as ConnectivityMonitor
                // The cache is cleared first, so the connected check asks the system instead of
                // using a state cached before this network appeared.
                monitor.clearConnectivityStateCache()
                if (monitor.currentNetworkState().isConnected) {
                    lastNetwork = network
                    monitor.onNetworkAvailable()
                }
            }

            else -> {
                val networkState = owner as NetworkState
                val message = "Network available, isNetworkAvailable: ${networkState.isNetworkAvailable}"
                if (Logger2.enabled) {
                    Logger2.fileLogger.log(message)
                }
                if (networkState.isNetworkAvailable) {
                    lastNetwork = network
                    networkState.onNetworkAvailable()
                }
            }
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        when (kind) {
            0 -> {
                val monitor = owner as ConnectivityMonitor
                // A cached disconnected state is expired so that capabilities arriving after
                // onAvailable, such as validation, are seen. A cached connected state is kept for
                // up to 20 s.
                if (!monitor.currentNetworkState().isConnected) {
                    monitor.clearConnectivityStateCache()
                }
                // Reports only a network other than the one last recorded. A second change on the
                // same network reports nothing.
                if (network != lastNetwork && monitor.currentNetworkState().isConnected) {
                    lastNetwork = network
                    monitor.onNetworkAvailable()
                }
            }

            else -> {
                if (network != lastNetwork) {
                    val networkState = owner as NetworkState
                    if (networkState.isNetworkAvailable) {
                        val message = "Network capability change, isNetworkAvailable: ${networkState.isNetworkAvailable}"
                        if (Logger2.enabled) {
                            Logger2.fileLogger.log(message)
                        }
                        lastNetwork = network
                        networkState.onNetworkAvailable()
                    }
                }
            }
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            0 -> {
                val monitor = owner as ConnectivityMonitor
                monitor.clearConnectivityStateCache()
                // The lost network is recorded too, so a later capability change on that network
                // is not reported, while a change on a different network is.
                lastNetwork = network
                monitor.onNetworkLost()
            }

            else -> {
                val networkState = owner as NetworkState
                val message = "Network lost, isNetworkAvailable: ${networkState.isNetworkAvailable}"
                if (Logger2.enabled) {
                    Logger2.fileLogger.log(message)
                }
                lastNetwork = network
                networkState.onNetworkLost()
            }
        }
    }
}
