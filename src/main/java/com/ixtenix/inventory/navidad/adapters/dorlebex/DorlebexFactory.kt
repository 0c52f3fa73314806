/*
 * Declares the base for Dorlebex network factories. It fixes the SDK id and the implementation id,
 * and marks the integration as static. Creating the loader and naming the ad type and adapter type
 * are left to subclasses.
 */
package com.ixtenix.inventory.navidad.adapters.dorlebex

import ads.model.AdType2 as AdType
import ads.state.AdLoader
import ads.state.NetworkInfo2 as NetworkInfo
import androidx.annotation.Keep

@Keep
abstract class DorlebexFactory : NetworkInfo {
    override fun getSdkId(): String = "Dorlebex"
    override val implementationId: String = "DEFAULT"
    override fun isStaticIntegration(): Boolean = true

    abstract override fun create(
        placementData: Map<*, *>,
        networkExtras: Map<*, *>,
        isTestMode: Boolean,
    ): AdLoader

    abstract override val adType: AdType
    abstract override val adapterType: String?
}
