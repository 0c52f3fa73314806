/*
 * Holds four integer safe-area insets, one for each screen edge, as a JSON message.
 */
package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafeAreaMessage(
    val top: Int,
    val bottom: Int,
    val left: Int,
    val right: Int,
)
