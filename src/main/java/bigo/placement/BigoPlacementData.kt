/*
 * Holds an app id and slot id read from a payload map, where a missing or null entry becomes an
 * empty string.
 */
package bigo.placement

data class BigoPlacementData(val appId: String, val slotId: String) {
    companion object {
        fun fromPayload(payload: Map<String, Any?>): BigoPlacementData {
            return BigoPlacementData(
                appId = payload["appId"] as String? ?: "",
                slotId = payload["slotId"] as String? ?: ""
            )
        }
    }
}
