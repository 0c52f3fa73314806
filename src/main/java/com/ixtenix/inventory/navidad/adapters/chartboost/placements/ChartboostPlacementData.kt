/*
 * Carries Chartboost app credentials and a location for one placement, read from a string map.
 */
package com.ixtenix.inventory.navidad.adapters.chartboost.placements

import androidx.annotation.Keep

@Keep
internal data class ChartboostPlacementData(
    val appId: String,
    val appSignature: String,
    val location: String
) {
    companion object {
        /**
         * Missing keys become empty strings instead of failing.
         */
        fun fromMap(data: Map<String, String>) = ChartboostPlacementData(
            data["appId"] ?: "",
            data["appSignature"] ?: "",
            data["location"] ?: ""
        )
    }
}
