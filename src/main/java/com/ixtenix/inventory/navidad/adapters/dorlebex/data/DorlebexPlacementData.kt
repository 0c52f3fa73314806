/*
 * Builds Dorlebex placement settings from a loosely typed map.
 */
package com.ixtenix.inventory.navidad.adapters.dorlebex.data

import androidx.annotation.Keep

@Keep
data class DorlebexPlacementData(val publisherId: String, val securityToken: String) {
    companion object {
        fun fromMap(map: Map<*, *>): DorlebexPlacementData {
            // A missing or null key becomes an empty string, while a value that is not a String
            // makes the cast throw ClassCastException.
            val publisherId = map["publisherId"] as String?
            val securityToken = map["securityToken"] as String?
            return DorlebexPlacementData(
                publisherId = publisherId ?: "",
                securityToken = securityToken ?: ""
            )
        }
    }
}
