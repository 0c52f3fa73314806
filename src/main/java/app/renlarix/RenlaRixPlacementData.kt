/*
 * Publisher and placement ids for RenlaRix, read from a string map.
 */
package app.renlarix

data class RenlaRixPlacementData(
    val pubId: String,
    val placementId: String
) {
    companion object {
        /**
         * A missing "pub_id" or "placement_id" key yields an empty string instead of failing.
         */
        fun fromPlacements(placements: Map<String, String>): RenlaRixPlacementData {
            return RenlaRixPlacementData(
                pubId = placements["pub_id"] ?: "",
                placementId = placements["placement_id"] ?: ""
            )
        }
    }
}
