/*
 * Holds one nullable banner setting that defaults to false, plus an empty companion object.
 */
package com.ixtenix.inventory.navidad.adapters.levelplay.payload

import androidx.annotation.Keep

@Keep
internal data class LevelPlayPayload(
    val disableAdaptiveBanners: Boolean? = false
) {
    companion object
}
