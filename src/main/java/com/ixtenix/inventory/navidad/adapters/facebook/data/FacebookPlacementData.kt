/*
 * Reads the Facebook placement name from a loosely typed map.
 */
package com.ixtenix.inventory.navidad.adapters.facebook.data

import androidx.annotation.Keep

@Keep
data class FacebookPlacementData(val placement: String = "") {
    companion object {
        fun fromMap(map: Map<*, *>): FacebookPlacementData {
            // A missing or null entry becomes the text "null", not the empty default.
            return FacebookPlacementData(placement = map["placement"].toString())
        }
    }
}
