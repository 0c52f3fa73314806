/*
 * Root inventory config: a mutable version string plus nested Navidad settings.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.api.core.AdUnits

@com.squareup.moshi.JsonClass(generateAdapter = true)
data class InventoryConfig(var navidadVersion: String? = null, val navidadConfig: NavidadInventoryConfig = NavidadInventoryConfig()) {
    /**
     * Returns the first known config whose ad unit equals type, else null.
     */
    fun findAdUnitConfig(type: AdUnits) = navidadConfig.knownAdUnitConfigs.find { it.adUnit() == type }
}
