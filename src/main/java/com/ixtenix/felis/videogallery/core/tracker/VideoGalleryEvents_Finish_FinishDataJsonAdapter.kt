/*
 * Converts FinishData to and from JSON whose keys differ from its property names, such as
 * pre-rolls for preRolls. fromJson reads entries into four nullable locals and then requires all
 * four; toJson writes them back in a fixed order.
 */
package com.ixtenix.felis.videogallery.core.tracker

import S5.a_2
import dn.C_2
import dn.J_2
import dn.q_2
import dn.w_2
import app.moshi.e_2

class VideoGalleryEvents_Finish_FinishDataJsonAdapter(moshi: J_2) : q_2<VideoGalleryEvents.Finish.FinishData>() {
    val options: a_2
    val longAdapter: q_2<Long>
    init{
        // Each when case in fromJson pairs a property with the key at the same position here, as
        // the e_2.l and e_2.f arguments show: 0 is pre-rolls and 3 is uniqueVideoSecondsPlayed.
        options = a_2.b("pre-rolls", "mid-rolls", "post-roll", "uniqueVideoSecondsPlayed")
        // One Long adapter serves all four fields; preRolls is only the label passed with it.
        longAdapter = moshi.c(Long::class.java, emptySet(), "preRolls")
    }

    override fun fromJson(reader: w_2): VideoGalleryEvents.Finish.FinishData {
        var preRolls: Long? = null
        var midRolls: Long? = null
        var postRoll: Long? = null
        var uniqueVideoSecondsPlayed: Long? = null
        reader.h()
        while(reader.n()){
            when(reader.H(options)) {
                0 -> {
                    val adapterPreRolls = longAdapter.fromJson(reader)
                    // A null value for any field throws here; a repeated key just overwrites the
                    // earlier value.
                    if (adapterPreRolls == null) throw e_2.l("preRolls", "pre-rolls", reader)
                    preRolls = adapterPreRolls
                }
                1 -> {
                    val adapterMidRolls = longAdapter.fromJson(reader)
                    if (adapterMidRolls == null) throw e_2.l("midRolls", "mid-rolls", reader)
                    midRolls = adapterMidRolls
                }
                2 -> {
                    val adapterPostRoll = longAdapter.fromJson(reader)
                    if (adapterPostRoll == null) throw e_2.l("postRoll", "post-roll", reader)
                    postRoll = adapterPostRoll
                }
                3 -> {
                    val adapterUniqueVideoSecondsPlayed = longAdapter.fromJson(reader)
                    if (adapterUniqueVideoSecondsPlayed == null) throw e_2.l("uniqueVideoSecondsPlayed", "uniqueVideoSecondsPlayed", reader)
                    uniqueVideoSecondsPlayed = adapterUniqueVideoSecondsPlayed
                }
                -1 -> {
                    reader.K()
                    reader.M()
                }
            }
        }
        reader.l()

        // Checked in declaration order, so only the first missing field is reported: an object
        // holding every key except mid-rolls and post-roll throws for midRolls.
        if (preRolls == null) throw e_2.f("preRolls", "pre-rolls", reader)
        if (midRolls == null) throw e_2.f("midRolls", "mid-rolls", reader)
        if (postRoll == null) throw e_2.f("postRoll", "post-roll", reader)
        if (uniqueVideoSecondsPlayed == null) throw e_2.f("uniqueVideoSecondsPlayed", "uniqueVideoSecondsPlayed", reader)

        return VideoGalleryEvents.Finish.FinishData(
            preRolls,
            midRolls,
            postRoll,
            uniqueVideoSecondsPlayed
        )
    }

    override fun toJson(writer: C_2, value: VideoGalleryEvents.Finish.FinishData?) {
        if (value != null) {
            writer.h()
            // Keys are written in the same order as the options list, each through the shared Long
            // adapter.
            writer.p("pre-rolls")
            longAdapter.toJson(writer, value.preRolls)
            writer.p("mid-rolls")
            longAdapter.toJson(writer, value.midRolls)
            writer.p("post-roll")
            longAdapter.toJson(writer, value.postRoll)
            writer.p("uniqueVideoSecondsPlayed")
            longAdapter.toJson(writer, value.uniqueVideoSecondsPlayed)
            writer.m()
        } else {
            // A null FinishData is rejected rather than written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(VideoGalleryEvents.Finish.FinishData)"
}
