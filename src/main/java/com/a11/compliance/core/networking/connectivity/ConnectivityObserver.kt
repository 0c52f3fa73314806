/*
 * Reports current connectivity and lets callers register and unregister ConnectivityListener
 * instances.
 */
package com.a11.compliance.core.networking.connectivity

import rg.ConnectivityListener

interface ConnectivityObserver {
    fun isConnected(): Boolean

    fun addListener(listener: ConnectivityListener)

    fun removeListener(listener: ConnectivityListener)

    /**
     * Both callbacks have empty default bodies, so implementers override only the events they
     * need.
     */
    interface OnNetworkAvailableListener {
        fun onNetworkAvailable() {
        }

        fun onNetworkLost() {
        }
    }
}
