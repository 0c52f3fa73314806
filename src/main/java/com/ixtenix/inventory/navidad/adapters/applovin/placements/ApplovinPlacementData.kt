/*
 * Reads AppLovin placement settings from a map, using empty strings and false for missing keys.
 */
package com.ixtenix.inventory.navidad.adapters.applovin.placements

import androidx.annotation.Keep

@Keep
data class ApplovinPlacementData(
    var zoneId: String,
    var sdkKey: String,
    var caching: Boolean
) {
    companion object {
        fun fromMap(map: Map<String, Any>): ApplovinPlacementData = ApplovinPlacementData(
            zoneId = (map["zoneId"] as String?).orEmpty(),
            sdkKey = (map["sdkKey"] as String?).orEmpty(),
            caching = (map["caching"] as String?)?.equals("1") ?: false
        )
    }
}
