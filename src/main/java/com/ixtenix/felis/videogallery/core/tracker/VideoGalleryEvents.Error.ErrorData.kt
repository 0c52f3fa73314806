package com.ixtenix.felis.videogallery.core.tracker

import com.squareup.moshi.JsonClass

// Binary name of VideoGalleryEvents.Error.ErrorData; the generated adapter is looked up by it
@JsonClass(generateAdapter = true)
data class `VideoGalleryEvents$Error$ErrorData`(
    val errorMessage: String,
) {
    /**
     * Uses the short name ErrorData in logs instead of the binary name.
     */
    override fun toString(): String = "ErrorData(errorMessage=$errorMessage)"
}
