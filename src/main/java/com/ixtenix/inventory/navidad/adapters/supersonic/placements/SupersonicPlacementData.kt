/*
 * Reads Supersonic app and instance identifiers from a loosely typed map.
 */
package com.ixtenix.inventory.navidad.adapters.supersonic.placements

import androidx.annotation.Keep

@Keep
data class SupersonicPlacementData(
    val appId: String,
    val instanceId: String
) {
    companion object {
        fun fromMap(data: Map<*, *>): SupersonicPlacementData {
            // Absent or null entries fall back to "" for appId and "0" for instanceId. A present
            // value that is not a String makes the cast throw.
            val appId = data["appId"] as String? ?: ""
            val instanceId = data["instanceId"] as String? ?: "0"
            return SupersonicPlacementData(appId, instanceId)
        }
    }
}
