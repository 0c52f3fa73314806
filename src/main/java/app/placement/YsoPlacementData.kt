/*
 * Holds a placement key read from a map, with an empty string when the value is missing.
 */
package app.placement

data class YsoPlacementData(val key: String = "") {
    companion object {
        fun fromMap(placements: Map<String, Any?>): YsoPlacementData {
            return YsoPlacementData(placements["placement"] as String? ?: "")
        }
    }
}
