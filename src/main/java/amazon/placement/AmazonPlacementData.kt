/*
 * Builds placement data from a string map, using an empty string for any key that is missing or
 * null.
 */
package amazon.placement

data class AmazonPlacementData(
    val appKey: String,
    val apsSlotUuid: String
) {
    companion object {
        fun fromMap(map: Map<String, String?>): AmazonPlacementData {
            return AmazonPlacementData(
                appKey = map["appKey"] ?: "",
                apsSlotUuid = map["apsSlotUuid"] ?: ""
            )
        }
    }
}
