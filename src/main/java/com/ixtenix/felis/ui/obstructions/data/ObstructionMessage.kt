/*
 * Describes one obstruction rectangle by position and size, plus a transparency flag.
 */
package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ObstructionMessage(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val transparent: Boolean
)
