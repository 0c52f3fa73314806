/*
 * JSON payload giving the orientation, a list of obstruction rectangles and one set of safe-area
 * insets, all required.
 */
package com.ixtenix.engine.obstructions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisplayObstructionsInfoChangeMessage(
    @Json(name = "orientation") val orientation: String,
    @Json(name = "obstructions") val obstructions: List<ObstructionMessage>,
    @Json(name = "safeArea") val safeArea: SafeAreaMessage,
)
