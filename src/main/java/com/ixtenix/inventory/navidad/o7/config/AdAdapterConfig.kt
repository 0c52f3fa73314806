package com.ixtenix.inventory.navidad.o7.config

import kotlin.time.Duration

/**
 * One ad adapter entry of an ad unit: the network ([sdkId]) whose factory builds the adapter, with
 * the factory's kind ([implementation]) and the network's placements; a disabled one is left out of
 * [BlockConfigurationItem.enabledAdAdapterConfigs].
 */
data class AdAdapterConfig(
    val enabled: Boolean = true,
    /** Names of the filters to build for this adapter, in order, and the settings they read by name. */
    val filters: List<String> = emptyList(),
    val filterProperties: Map<String, String?> = emptyMap(),
    /** The id that the ad reports as its provider, e.g. "Bigo-interstitial". */
    val adProviderId: String = "",
    val sdkId: String = "",
    val implementation: String? = null,
    val adapterType: AdAdapterType? = null,
    val placements: Map<String, Any?>? = null,
    /** How long a load may take before mediation goes on to the next network; 30 seconds when unset. */
    val timeout: Duration? = null,
)
