/*
 * Builds placement identifiers from a map, using an empty string for each absent or null key.
 */
package com.ixtenix.inventory.navidad.adapters.mobvista.placments

import androidx.annotation.Keep

@Keep
data class MobvistaPlacementData(
    val unitId: String,
    val appId: String,
    val sign: String,
    val placement: String
) {
    companion object {
        fun fromMap(data: Map<*, *>): MobvistaPlacementData {
            val appId = data["appId"] as String? ?: ""
            val placement = data["placementId"] as String? ?: ""
            val unitId = data["unitId"] as String? ?: ""
            val sign = data["sign"] as String? ?: ""

            // The constructor takes its arguments by position as unitId, appId, sign, placement,
            // not in the order they are read above; placement comes from the "placementId" key.
            return MobvistaPlacementData(unitId, appId, sign, placement)
        }
    }
}
