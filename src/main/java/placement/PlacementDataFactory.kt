package placement

import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData

/**
 * Reads the placement data of a TorneRel adapter from its placements map when first needed; the
 * kind tells the format (24 banner, 25 interstitial, 26 rewarded), which all read the same data.
 */
class PlacementDataFactory(val kind: Int, private val placements: Map<*, *>) : () -> PlacementData {
    override fun invoke(): PlacementData = PlacementData.fromMap(placements)
}
