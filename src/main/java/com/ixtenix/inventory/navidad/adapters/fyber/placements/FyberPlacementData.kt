/*
 * Reads the Fyber app and slot ids from a loosely typed map by turning each value into text, so a
 * missing key yields "null".
 */
package com.ixtenix.inventory.navidad.adapters.fyber.placements

import androidx.annotation.Keep

@Keep
data class FyberPlacementData(val appId: String, val slotId: String) {
    companion object {
        fun fromMap(map: Map<*, *>): FyberPlacementData {
            return FyberPlacementData(
                appId = map["appId"].toString(),
                slotId = map["slotId"].toString(),
            )
        }
    }
}
