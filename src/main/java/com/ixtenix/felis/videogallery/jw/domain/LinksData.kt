/*
 * Holds four optional strings named first, last, next and previous, each defaulting to null.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinksData(
    val first: String? = null,
    val last: String? = null,
    val next: String? = null,
    val previous: String? = null
)
