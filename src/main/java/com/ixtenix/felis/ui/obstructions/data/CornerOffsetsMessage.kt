/*
 * Holds four integer offsets, top, bottom, left and right, for JSON.
 */
package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CornerOffsetsMessage(
    val top: Int,
    val bottom: Int,
    val left: Int,
    val right: Int
)
