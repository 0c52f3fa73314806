/*
 * Holds the payload data classes for the gallery's error, finish and play events, each in its own
 * nested class and each with a matching JSON adapter.
 */
package com.ixtenix.felis.videogallery.core.tracker

import dn.r_2

class VideoGalleryEvents {

    class Error {
        @r_2(generateAdapter = true)
        data class ErrorData(val errorMessage: String)
    }

    class Finish {
        @r_2(generateAdapter = true)
        data class FinishData(
            val preRolls: Long,
            val midRolls: Long,
            val postRoll: Long,
            val uniqueVideoSecondsPlayed: Long,
        )
    }

    class Play {
        @r_2(generateAdapter = true)
        data class PlayData(val previousVideoId: String)
    }
}
