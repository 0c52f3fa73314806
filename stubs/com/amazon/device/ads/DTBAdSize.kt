// Stand-in for the Amazon Publisher Services SDK, which isn't served: the size of a requested slot.
package com.amazon.device.ads

open class DTBAdSize(val width: Int, val height: Int, val slotUUID: String) {
    class DTBInterstitialAdSize(slotUUID: String) : DTBAdSize(9999, 9999, slotUUID)

    class DTBVideo(width: Int, height: Int, slotUUID: String) : DTBAdSize(width, height, slotUUID)
}
