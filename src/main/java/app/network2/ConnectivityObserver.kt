package app.network2

/** Receives network changes; the same listener type as the rest of the app uses. */
typealias ConnectivityListener = rg.ConnectivityListener

/** Tells whether the device is online and over which connection, and tells listeners of changes. */
interface ConnectivityObserver {
    fun addListener(listener: ConnectivityListener)

    fun removeListener(listener: ConnectivityListener)

    fun currentNetworkState(): NetworkStatus

    /** Null while the network is not validated. */
    fun connectionType(): ConnectionType2?

    /** A listener told of both changes as one flag. */
    fun interface Callback : ConnectivityListener {
        fun onChanged(isConnected: Boolean)

        override fun onNetworkAvailable() = onChanged(true)

        override fun onNetworkLost() = onChanged(false)
    }
}

/** The network state at one moment. */
data class NetworkStatus(
    val isConnected: Boolean,
    val isValidated: Boolean,
    val isWifi: Boolean,
)

enum class ConnectionType2 { Wifi, Cellular }
