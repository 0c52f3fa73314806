package app.placement

/** Mintegral (Mobvista) ids of one placement, read from the network's placement map. */
class PlacementData(
    val appId: String,
    val appKey: String,
    @JvmField val unitId: String,
    @JvmField val placementId: String
) {
    companion object {
        /** Absent keys become empty strings, as in MobvistaPlacementData.fromMap. */
        fun from(placements: Map<String, String>) = PlacementData(
            placements["appId"].orEmpty(),
            placements["appKey"].orEmpty(),
            placements["unitId"].orEmpty(),
            placements["placementId"].orEmpty()
        )
    }
}
