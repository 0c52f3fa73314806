/*
 * Reads appId and instanceId from a config map into a kept data class.
 */
package com.ixtenix.inventory.navidad.adapters.levelplay.placements

import androidx.annotation.Keep

@Keep
data class LevelPlayPlacements(
    val appId: String,
    val instanceId: String
) {
    companion object {
        fun fromMap(data: Map<*, *>): LevelPlayPlacements {
            val appId = data["appId"] as String? ?: ""
            // A missing or null instanceId becomes "0", unlike appId, which becomes an empty
            // string.
            val instanceId = data["instanceId"] as String? ?: "0"
            return LevelPlayPlacements(appId, instanceId)
        }
    }
}
