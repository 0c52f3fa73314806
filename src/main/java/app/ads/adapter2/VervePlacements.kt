/*
 * Reads the Verve app token and zone id from server data; a missing or null key becomes an empty
 * string, while a non-String value makes the cast throw.
 */
package app.ads.adapter2

internal data class VervePlacements(
    val appId: String,
    val zoneId: String
){
    companion object {

        fun createPlacements(data: Map<String, Any>): VervePlacements {
            val appToken = data["app_auth_token"] as String? ?: ""
            val zoneId = data["zone_id"] as String? ?: ""

            return VervePlacements(
                appId = appToken,
                zoneId = zoneId)
        }
    }
}
