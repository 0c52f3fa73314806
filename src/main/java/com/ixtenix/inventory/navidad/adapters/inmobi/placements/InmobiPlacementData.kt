/*
 * Parses Inmobi placement settings from a loosely typed map.
 */
package com.ixtenix.inventory.navidad.adapters.inmobi.placements

import androidx.annotation.Keep

@Keep
data class InmobiPlacementData(val placement: Long, val key: String) {
    companion object {
        fun fromMap(map: Map<*, *>): InmobiPlacementData {
            // A missing key or non-numeric text such as "12a" gives 0, while a value that is not a
            // String throws ClassCastException.
            val placement = map["placement"]?.let { (it as String).toLongOrNull() }
            val key = map["key"] as String?
            return InmobiPlacementData(placement ?: 0L, key ?: "")
        }
    }
}
