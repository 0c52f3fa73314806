package com.ixtenix.inventory.navidad.adapters.dorlebex

import adtype.AdType
import ads.state.AdLoader
import ads.NetworkInfo
import androidx.annotation.Keep

/**
 * Subclasses supply the loader, ad type and adapter type; the SDK identity and static-integration
 * flag are fixed here.
 */
@Keep
abstract class DorlebexFactory : NetworkInfo {
    override val sdkId: String = "Dorlebex"
    override val implementationId: String = "DEFAULT"
    override val isStaticIntegration: Boolean = true

    abstract override fun create(
        placementData: Map<*, *>,
        networkExtras: Map<*, *>,
        isTestMode: Boolean,
    ): AdLoader

    abstract override fun getAdType(): AdType
    abstract override fun getAdapterType(): String?
}
