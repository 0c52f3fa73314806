/*
 * Holds the totals recorded when video playback ends; every field has a default, so JSON may leave
 * out any key.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class VideoFinishData(
    val totalVideoPlayTime: Long = 0L,
    val uniqueVideoSecondsPlayed: Long = 0L,
    val exitReason: String = ""
)
