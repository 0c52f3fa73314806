package com.ixtenix.felis.videogallery.core.tracker

import com.squareup.moshi.JsonClass

// Binary name of VideoGalleryEvents.Play.PlayData; the generated adapter is looked up by it
@JsonClass(generateAdapter = true)
data class `VideoGalleryEvents$Play$PlayData`(
    val previousVideoId: String,
) {
    /**
     * Uses the short name PlayData in logs instead of the binary name.
     */
    override fun toString(): String = "PlayData(previousVideoId=$previousVideoId)"
}
