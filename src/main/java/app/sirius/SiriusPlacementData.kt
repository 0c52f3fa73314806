/*
 * Builds placement settings from a string map in which a missing key or a null value becomes an
 * empty string; e.g. a map holding only adUnitId gives an empty appKey and hostUrl.
 */
package app.sirius

data class SiriusPlacementData(
    val adUnitId: String,
    val appKey: String,
    val hostUrl: String
) {
    companion object {
        fun fromMap(map: Map<String, String?>): SiriusPlacementData {
            val adUnitId = map["adUnitId"].orEmpty()
            val appKey = map["appKey"].orEmpty()
            val hostUrl = map["hostUrl"].orEmpty()

            return SiriusPlacementData(
                adUnitId = adUnitId,
                appKey = appKey,
                hostUrl = hostUrl
            )
        }
    }
}
