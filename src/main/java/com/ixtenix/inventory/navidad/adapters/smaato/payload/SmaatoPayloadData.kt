/*
 * Turns a loosely typed map into a single data-sharing flag.
 */
package com.ixtenix.inventory.navidad.adapters.smaato.payload

import androidx.annotation.Keep

@Keep
data class SmaatoPayloadData(
    val isDataSharingAllowed: Boolean,
) {
    companion object {
        fun fromMap(map: Map<*, *>): SmaatoPayloadData {
            // A missing or null entry becomes the text "null". toBoolean is true only for "true"
            // in any letter case, so every other value gives false.
            val dataSharingAllowed = map["aDS"].toString().toBoolean()
            return SmaatoPayloadData(dataSharingAllowed)
        }
    }
}
