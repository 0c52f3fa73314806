package com.ixtenix.inventory.navidad.adapters.superawesome.placements

import androidx.annotation.Keep

/** A SuperAwesome entry's placements in the ad config: the placement id. */
@Keep
data class PlacementData(val id: Int = 0) {
    companion object {
        /** A missing or unreadable "id" becomes 0; the config may give it as a number or a string. */
        fun fromMap(map: Map<*, *>): PlacementData =
            PlacementData(id = map["id"]?.toString()?.toDoubleOrNull()?.toInt() ?: 0)
    }
}
