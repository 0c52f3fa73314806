package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.api.core.AdUnits

/**
 * One serialized ad unit entry; [type] is the ad unit's system name.
 */
data class AdUnitConfig(
    val type: String = "",
) {
    /** The ad unit that [type] names, or null when it names none. */
    fun adUnit(): AdUnits? = AdUnits.fromSystemName(type)
}
