package com.ixtenix.inventory.navidad.adapters.vungle.data

/**
 * The Vungle app id and placement of one adapter, read from its placements map with the keys that
 * the other networks' placement data use ("appId", "placement"); a missing key reads as "".
 */
data class VunglePlacementData(val appId: String = "", val placement: String = "") {
    companion object {
        fun fromMap(map: Map<*, *>?): VunglePlacementData =
            VunglePlacementData(
                appId = map?.get("appId") as String? ?: "",
                placement = map?.get("placement") as String? ?: "",
            )

        /** The banner adapter's name for the same reading. */
        fun fromPayload(map: Map<*, *>?): VunglePlacementData = fromMap(map)
    }
}
