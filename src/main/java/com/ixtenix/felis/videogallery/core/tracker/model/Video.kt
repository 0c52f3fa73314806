/*
 * Per-video playback state: id, duration, seconds watched, a set of integers in maxPointsSeen, and
 * flags for whether the play, finish and complete events were sent. Unlike the other models, it
 * does not extend Tracker.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonClass
import tracking.PlaySource

@JsonClass(generateAdapter = true)
class Video(
    @JvmField var id: String? = null,
    @JvmField var duration: Long = 0,
    @JvmField var secondsWatched: Long = 0,
    @JvmField val maxPointsSeen: MutableSet<Int> = mutableSetOf(),
    @Transient @JvmField var lastPosition: Long = Long.MAX_VALUE,
    @Transient @JvmField val playlistId: String? = null,
    @Transient @JvmField val playSource: PlaySource = PlaySource.PlayButton,
    @Transient @JvmField val previousVideoId: String? = null,
    @JvmField var playEventSent: Boolean = false,
    @JvmField var finishEventSent: Boolean = false,
    @JvmField var completeEventSent: Boolean = false,
    @Transient @JvmField var isPlaying: Boolean = false
) {
    override fun toString(): String =
        "Video(id=$id, duration=$duration, secondsWatched=$secondsWatched, maxPointsSeen=$maxPointsSeen, " +
                "lastPosition=$lastPosition, playlistId=$playlistId, playSource=$playSource," +
                "previousVideoId=$previousVideoId, playEventSent=$playEventSent" +
                ", finishEventSent=$finishEventSent, completeEventSent=$completeEventSent, isPlaying" +
                "=$isPlaying)"
}
