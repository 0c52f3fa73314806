package adapters.unity

import com.ixtenix.inventory.navidad.adapters.applifier.common.UnityPlacements

/**
 * The lazy Unity placement of a bidding adapter, read from its placement map on first use. [kind]
 * names the adapter that asks (2 banner, 3 interstitial, 4 rewarded); all read the same keys.
 */
internal class UnityPlacementsFactory(private val kind: Int, private val placements: Map<*, *>) : () -> UnityPlacements {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = UnityPlacements.fromMap(placements as Map<String, Any?>)
}
