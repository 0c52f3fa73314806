package com.ixtenix.inventory.navidad.o7.config

/**
 * One ad adapter entry of a block; a disabled one is left out of
 * [BlockConfigurationItem.enabledAdAdapterConfigs].
 */
data class AdAdapterConfig(
    val enabled: Boolean = true,
)
