/*
 * Session-tracking record: source and url strings, a mutable string set of unique videos, counters
 * for completed videos and total play time, plus Tracker's elapsed time.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Session(
    @JvmField val source: String? = null,
    @JvmField val url: String? = null,
    @JvmField val uniqueVideos: MutableSet<String> = mutableSetOf(),
    @JvmField var completedVideos: Long = 0,
    @JvmField var totalPlayTime: Long = 0
) : Tracker() {
    override fun toString(): String =
        "Session(${super.toString()}, source=$source, uniqueVideos=$uniqueVideos, completedVideos=$completedVideos, totalPlayTime=$totalPlayTime)"
}
