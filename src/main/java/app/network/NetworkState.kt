package app.network

/** An owner that a network callback tells when the network comes and goes. */
interface NetworkState {
    val isNetworkAvailable: Boolean

    fun onNetworkAvailable()

    fun onNetworkLost()
}
