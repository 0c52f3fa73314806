package com.ixtenix.inventory.navidad.o7.config

/**
 * One ad adapter entry of a block; a disabled one is left out of
 * [BlockConfigurationItem.enabledAdAdapterConfigs].
 */
data class AdAdapterConfig(
    val enabled: Boolean = true,
    /** Names of the filters to build for this adapter, in order, and the settings they read by name. */
    val filters: List<String> = emptyList(),
    val filterProperties: Map<String, String?> = emptyMap(),
)
