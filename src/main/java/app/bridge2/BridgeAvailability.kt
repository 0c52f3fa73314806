package app.bridge2

/** Tells whether the store's game center can be used on this device. */
fun interface BridgeAvailability {
    fun isAvailable(): Boolean
}
