package adapter.registry

/** Gives the stored signal string sent with ad requests. */
interface SignalProvider {
    suspend fun getSignal(): String
}
