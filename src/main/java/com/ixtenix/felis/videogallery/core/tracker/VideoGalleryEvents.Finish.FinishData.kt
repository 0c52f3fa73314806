package com.ixtenix.felis.videogallery.core.tracker

import com.squareup.moshi.JsonClass

// Binary name of VideoGalleryEvents.Finish.FinishData; the generated adapter is looked up by it
@JsonClass(generateAdapter = true)
data class `VideoGalleryEvents$Finish$FinishData`(
    val preRolls: Long,
    val midRolls: Long,
    val postRoll: Long,
    val uniqueVideoSecondsPlayed: Long,
) {
    /**
     * Uses the short name FinishData while still showing all four counts.
     */
    override fun toString(): String =
        "FinishData(preRolls=$preRolls, midRolls=$midRolls, postRoll=$postRoll, " +
            "uniqueVideoSecondsPlayed=$uniqueVideoSecondsPlayed)"
}
