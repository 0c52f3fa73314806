package com.ixtenix.felis.ui.obstructions.data

import rl.r_2

/**
 * Every field is required, including the list and both nested objects.
 */
@r_2(generateAdapter = true)
data class DisplayObstructionsInfoChangeMessage(
    val orientation: String,
    val obstructions: List<ObstructionMessage>,
    val safeArea: SafeAreaMessage,
    val cornerOffsets: CornerOffsetsMessage
)
