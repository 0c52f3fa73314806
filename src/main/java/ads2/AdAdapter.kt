package ads2

/**
 * An ad adapter: loads one ad from its network and is cleaned up when done.
 */
interface AdAdapter {
    val adNetworkName: String
    val timeoutMillis: Long

    fun cleanup()
}
