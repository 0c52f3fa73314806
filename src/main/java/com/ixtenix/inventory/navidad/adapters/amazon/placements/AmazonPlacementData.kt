package com.ixtenix.inventory.navidad.adapters.amazon.placements

import androidx.annotation.Keep

/**
 * Data class representing amazon placement data.
 *
 * @property appKey The amazon app id.
 * @property apsSlotUuid The amazon slot id.
 * @constructor Creates a [AmazonPlacementData]
 */
@Keep
data class AmazonPlacementData(
    var appKey: String,
    var apsSlotUuid: String
) {
    companion object {
        /**
         * Creates an [AmazonPlacementData]
         * from amazon placement [Map].
         */
        fun fromMap(map: Map<*, *>): AmazonPlacementData {
            // A missing key or null value gives an empty string. A present value of another type
            // throws ClassCastException.
            return AmazonPlacementData(
                appKey = map[Key.APP_KEY] as String? ?: "",
                apsSlotUuid = map[Key.APS_SLOT_UUID] as String? ?: ""
            )
        }
    }

    /**
     * The single [AmazonPlacementData] keys.
     */
    private object Key {
        const val APP_KEY = "appKey"
        const val APS_SLOT_UUID = "apsSlotUuid"
    }
}
