package ads.placement

/** Pangle ids of one placement, read from the network's placement map; absent keys become "". */
class PanglePlacementData(val appId: String, val placementId: String)

object PlacementDataParser {
    fun parse(placements: Map<*, *>) = PanglePlacementData(
        placements["appId"] as String? ?: "",
        placements["placementId"] as String? ?: ""
    )
}
