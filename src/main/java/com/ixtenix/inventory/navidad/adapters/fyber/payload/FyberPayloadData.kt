/*
 * Holds a data-sharing flag parsed from an ad payload map.
 */
package com.ixtenix.inventory.navidad.adapters.fyber.payload

import androidx.annotation.Keep

@Keep
internal data class FyberPayloadData(
    val isDataSharingAllowed: Boolean = false
) {
    companion object {
        /**
         * toBoolean is true only for "true" in any letter case, so a missing key gives false.
         */
        fun fromMap(map: Map<String, Any?>): FyberPayloadData {
            return FyberPayloadData(
                isDataSharingAllowed = map["aDS"].toString().toBoolean()
            )
        }
    }
}
