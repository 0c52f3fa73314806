package adapters.unity

import bigo.placement.BigoPlacementData

/**
 * The lazy placement of a network adapter, read from its placement map on first use. The kinds in
 * the tree, 27 to 29, are the Bigo banner, interstitial and rewarded adapters: each reads a Bigo
 * placement.
 */
class PlacementLazy(private val kind: Int, private val placement: Map<String, Any?>) : () -> BigoPlacementData {
    override fun invoke() = BigoPlacementData.fromPayload(placement)
}
