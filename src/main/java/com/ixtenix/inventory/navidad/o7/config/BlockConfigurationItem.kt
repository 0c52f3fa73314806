/*
 * Block settings with a default for every field, including an empty adapter list.
 */
package com.ixtenix.inventory.navidad.o7.config

@com.squareup.moshi.JsonClass(generateAdapter = true)
data class BlockConfigurationItem(
    val id: String = "",
    val implementationId: String = "",
    val adjustmentFactor: Double? = null,
    val adAdapterConfig: List<AdAdapterConfig> = emptyList(),
    val active: Boolean = true,
) {
    /**
     * Recomputed on each access; keeps only enabled adapters.
     */
    val enabledAdAdapterConfigs get() = adAdapterConfig.filter { it.enabled }
}
