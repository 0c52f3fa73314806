/*
 * Holds one transition as two required strings, from and to.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterstitialTransitionData(
    val from: String,
    val to: String
)
