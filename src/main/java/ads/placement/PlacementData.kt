/*
 * Parses an app key and ad unit id out of a placement map.
 */
package ads.placement

data class PlacementData(val appKey: String, val adUnitId: String) {
  companion object {
    fun parse(placements: Map<String, Any>): PlacementData {
      // With only appId=x present, appKey is x; with neither key present, it is empty.
      val appKey = placements["appKey"] as String?
        ?: (placements["appId"] as String? ?: "")
      val adUnitId = placements["adUnitId"] as String? ?: placements["placement"] as String? ?: ""
      return PlacementData(appKey, adUnitId)
    }
  }
}
