/*
 * Ad-tracking record: a type, a mid-roll count and pre-/post-roll flags added to the elapsed time
 * inherited from Tracker, read and written by Moshi.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Ads(
    @JvmField var type: String? = null,
    @JvmField var midRolls: Long = 0L,
    @JvmField var preRoll: Boolean = false,
    @JvmField var postRoll: Boolean = false
) : Tracker() {
    override fun toString(): String =
        "Ad(${super.toString()}, type=$type, preRoll=$preRoll, midRolls=$midRolls, postRoll=$postRoll)"
}
