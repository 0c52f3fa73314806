/*
 * Builds placement settings from a loosely typed map. Missing or null strings become empty, and
 * caching is true only for the exact string "1". A non-string value fails the cast and throws.
 */
package app.placement

data class ApplovinPlacementData (
        val zoneId: String,
        val sdkKey: String,
        val caching: Boolean
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): ApplovinPlacementData {
            return ApplovinPlacementData(
                zoneId = map["zoneId"] as String? ?: "",
                sdkKey = map["sdkKey"] as String? ?: "",
                caching = (map["caching"] as String?)?.equals("1") ?: false
            )
        }
    }
}
