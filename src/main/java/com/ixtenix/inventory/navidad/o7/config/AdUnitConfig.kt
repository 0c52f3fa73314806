package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.api.core.AdUnits

/**
 * One serialized ad unit entry; [type] is the ad unit's system name, [adAdapters] its networks in
 * the order that mediation tries them.
 */
data class AdUnitConfig(
    val type: String = "",
    val adAdapters: List<AdAdapterConfig> = emptyList(),
) {
    /** The ad unit that [type] names, or null when it names none. */
    fun adUnit(): AdUnits? = AdUnits.fromSystemName(type)
}
