/*
 * Builds placement data from a string map by reading only its "placement" entry.
 */
package placement

data class YsoPlacementData(
    val key: String = ""
) {
    companion object {
        fun fromPlacements(placements: Map<String, String>): YsoPlacementData {
            val rawValue = placements["placement"]
            // A missing entry falls back to the constructor's default key, and all other map
            // entries are ignored.
            val key = rawValue ?: ""
            return YsoPlacementData(key = key)
        }
    }
}
