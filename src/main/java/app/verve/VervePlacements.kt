/*
 * Reads HyBid's app token and zone id from a placement map, using empty strings for absent keys.
 */
package app.verve

internal data class VervePlacements(
    val appId: String,
    val zoneId: String
) {
    companion object {
        fun createPlacements(placements: Map<String, Any?>) = VervePlacements(
            appId = placements["app_auth_token"] as String? ?: "",
            zoneId = placements["zone_id"] as String? ?: ""
        )
    }
}
