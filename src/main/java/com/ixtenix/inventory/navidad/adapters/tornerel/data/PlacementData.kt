package com.ixtenix.inventory.navidad.adapters.tornerel.data

import androidx.annotation.Keep

/**
 * The TorneRel app id and ad unit of one adapter, read from its placements map under the names of
 * its fields; a missing key reads as "".
 */
@Keep
data class PlacementData(val appId: String = "", val placementId: String = "") {
    companion object {
        @JvmStatic
        fun fromMap(map: Map<*, *>): PlacementData =
            PlacementData(appId = map["appId"] as String? ?: "", placementId = map["placementId"] as String? ?: "")
    }
}
