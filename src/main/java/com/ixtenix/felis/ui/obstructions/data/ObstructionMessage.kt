package com.ixtenix.felis.ui.obstructions.data

import rl.r_2

/**
 * Position, size and a transparency flag. All five fields are required.
 */
@r_2(generateAdapter = true)
data class ObstructionMessage(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val transparent: Boolean
)
