/*
 * Converts PlayData to and from a JSON object with one previousVideoId field. fromJson takes the
 * value from the last case-0 entry, calls K then M on entries H reports as -1, and needs a
 * non-null value by the end; toJson writes the field back.
 */
package com.ixtenix.felis.videogallery.core.tracker

import S5.a_2
import dn.C_2
import dn.J_2
import dn.q_2
import dn.w_2
import app.moshi.e_2

class VideoGalleryEvents_Play_PlayDataJsonAdapter(moshi: J_2) : q_2<VideoGalleryEvents.Play.PlayData>() {
    val options: a_2
    val stringAdapter: q_2<String>
    init{
        options = a_2.b("previousVideoId")
        stringAdapter = moshi.c(String::class.java, emptySet(), "previousVideoId")
    }

    override fun fromJson(reader: w_2): VideoGalleryEvents.Play.PlayData {
        var previousVideoId: String? = null
        reader.h()
        while(reader.n()) {
            when(reader.H(options)){
                0 -> {
                    val name = stringAdapter.fromJson(reader)
                    // A JSON null here throws at once, even if a later entry could have supplied a
                    // value.
                    if (name == null) throw e_2.l("previousVideoId", "previousVideoId", reader)
                    previousVideoId = name
                }
                -1 -> {
                    reader.K()
                    reader.M()
                }
            }
        }
        reader.l()
        if (previousVideoId != null) {
            return VideoGalleryEvents.Play.PlayData(previousVideoId)
        } else {
            // Reached when no case-0 entry appeared, such as for an empty object.
            throw e_2.f("previousVideoId", "previousVideoId", reader)
        }
    }

    override fun toJson(writer: C_2, value: VideoGalleryEvents.Play.PlayData?) {
        if (value != null) {
            writer.h()
            writer.p("previousVideoId")
            stringAdapter.toJson(writer, value.previousVideoId)
            writer.m()
        } else {
            // Nullable payloads need wrapping, as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(VideoGalleryEvents.Play.PlayData)"
}
