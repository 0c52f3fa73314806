/*
 * Screen-tracking record holding the current and previous VideoGalleryTracker.Screen, both
 * nullable, plus the elapsed time inherited from Tracker; serialized by Moshi.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Screen(
    @JvmField val current: VideoGalleryTracker.Screen? = null,
    @JvmField val previous: VideoGalleryTracker.Screen? = null

) : Tracker() {

    override fun toString(): String =
        "Screen(${super.toString()}, current=$current, previous=$previous)"
}
