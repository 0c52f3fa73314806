package com.ixtenix.felis.ui.obstructions.data

import rl.r_2

/**
 * All four offsets are required when read from JSON.
 */
@r_2(generateAdapter = true)
data class CornerOffsetsMessage(
    val top: Int,
    val bottom: Int,
    val left: Int,
    val right: Int
)
