/*
 * Builds placement data from a string parameter map, with missing entries falling back to
 * defaults.
 */
package applovin2

data class ApplovinPlacementData(val zoneId: String, val sdkKey: String, val caching: Boolean) {

    companion object ApplovinPlacementDataParser {
        fun parse(parameters: Map<String, String?>): ApplovinPlacementData {
            val zoneId = parameters["zoneId"] ?: ""
            val sdkKey = parameters["sdkKey"] ?: ""
            // Only exactly "1" turns caching on.
            val caching = parameters["caching"]?.equals("1") ?: false

            return ApplovinPlacementData(zoneId, sdkKey, caching)
        }
    }
}
