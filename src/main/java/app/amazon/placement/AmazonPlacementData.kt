/*
 * Builds placement data from a loose map: a missing or null key becomes an empty string, and a
 * non-string value throws.
 */
package app.amazon.placement

data class AmazonPlacementData(
    val appKey: String,
    val apsSlotUuid: String
) {

    companion object {

        fun fromMap(map: Map<String, Any?>): AmazonPlacementData {
            return AmazonPlacementData(
                appKey = map["appKey"] as String? ?: "",
                apsSlotUuid = map["apsSlotUuid"] as String? ?: "",
            )
        }
    }
}
