// Stand-in for the Amazon Publisher Services SDK, which isn't served: a bid request; the SDK serves no ads here, so every load ends in no fill.
package com.amazon.device.ads

open class DTBAdRequest {
    private var sizes: List<DTBAdSize?> = emptyList()

    fun setSizes(vararg sizes: DTBAdSize?) { this.sizes = sizes.toList() }

    fun loadAd(callback: DTBAdCallback) {
        callback.onFailure(AdError(AdError.ErrorCode.NO_FILL, "Amazon ads are not available"))
    }
}
