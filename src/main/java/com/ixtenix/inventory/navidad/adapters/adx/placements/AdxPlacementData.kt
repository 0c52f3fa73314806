/*
 * Converts a raw map into AdxPlacementData. A missing placement becomes the text "null".
 */
package com.ixtenix.inventory.navidad.adapters.adx.placements

import androidx.annotation.Keep

@Keep
data class AdxPlacementData(
    val placement: String,
    val hybrid: Boolean = false,
    val iconName: String?,
    val iconUrl: String?,
) {
    companion object {
        fun fromMap(map: Map<*, *>): AdxPlacementData {
            // A present hybrid value that is not a String makes this cast throw. "1" gives true,
            // while "2", "yes" or no value give false.
            val hybrid = map["hybrid"] as String?
            return AdxPlacementData(
                placement = map["placement"].toString(),
                hybrid = hybrid?.toIntOrNull()?.let { it == 1 } ?: false,
                iconName = map["iconName"] as String?,
                iconUrl = map["iconUrl"] as String?
            )
        }
    }
}
