/*
 * Holds one AdMob placement's name, hybrid flag and request agent, with fromMap building it from
 * string key-value pairs.
 */
package com.ixtenix.inventory.navidad.adapters.admob.placements

import androidx.annotation.Keep

@Keep
data class AdmobPlacementData(
    val hybrid: Boolean = false,
    val placement: String,
    val requestAgent: String = "gbid_for_inhouse",
) {

    companion object {
        /**
         * hybrid is true only when the value parses to the integer 1, so "true" gives false; a
         * missing requestAgent falls back to the constructor default.
         */
        fun fromMap(map: Map<String, String>): AdmobPlacementData {
            return AdmobPlacementData(
                map["hybrid"]?.toIntOrNull() == 1,
                map["placement"].toString(),
                map["requestAgent"]
                    ?: "gbid_for_inhouse"
            )
        }
    }
}
