/*
 * Holds related-video settings. autoplayTimer defaults to 10 when absent, while onComplete has no
 * default and must be supplied.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RelatedConfigData(
    @Json(name = "autoplaytimer") val autoplayTimer: Int? = 10,
    @Json(name = "oncomplete") val onComplete: String?,
)
