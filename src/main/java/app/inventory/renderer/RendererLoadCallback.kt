package app.inventory.renderer

import adError.AdError
import adError.AdErrorCode

/** The load callback of an [InventoryRenderer]: told of the load's result, null when the ad loaded, else its error. */
fun interface RendererLoadCallback {
    fun onLoadResult(error: AdError?)

    /** The load failed with [code]. */
    fun onError(code: AdErrorCode, message: String) = onLoadResult(AdError(code, message))

    /** The user left the app from the ad. */
    fun onLeftApplication() {}
}
