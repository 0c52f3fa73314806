/*
 * Carries orientation text, obstruction rectangles, a safe area and corner offsets for one display
 * change.
 */
package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisplayObstructionsInfoChangeMessage(
    val orientation: String,
    val obstructions: List<ObstructionMessage>,
    val safeArea: SafeAreaMessage,
    val cornerOffsets: CornerOffsetsMessage
)
