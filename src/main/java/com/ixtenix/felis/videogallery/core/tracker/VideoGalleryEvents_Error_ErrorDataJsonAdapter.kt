/*
 * Converts ErrorData to and from a JSON object with one errorMessage field. fromJson keeps the
 * value from the last case-0 entry, calls K then M for entries H reports as -1, and throws if the
 * value is null or never read; toJson writes that one field.
 */
package com.ixtenix.felis.videogallery.core.tracker

import S5.a_2
import dn.C_2
import dn.J_2
import dn.q_2
import dn.w_2
import app.moshi.e_2

class VideoGalleryEvents_Error_ErrorDataJsonAdapter(moshi: J_2) : q_2<VideoGalleryEvents.Error.ErrorData>() {
    val options: a_2
    val stringAdapter: q_2<String>
    init {
        options = a_2.b("errorMessage")
        stringAdapter = moshi.c(String::class.java, emptySet(), "errorMessage")
    }

    override fun fromJson(reader: w_2): VideoGalleryEvents.Error.ErrorData {
        var errorMessage: String? = null
        reader.h()
        while(reader.n()) {
            when(reader.H(options)){
                0 -> {
                    val name = stringAdapter.fromJson(reader)
                    // A JSON null throws at once instead of counting as missing.
                    if (name == null) throw e_2.l("errorMessage", "errorMessage", reader)
                    errorMessage = name
                }
                -1 -> {
                    reader.K()
                    reader.M()
                }
            }
        }
        reader.l()
        if (errorMessage != null) {
            return VideoGalleryEvents.Error.ErrorData(errorMessage)
        } else {
            // Reached when no case-0 entry appeared, for example an empty object.
            throw e_2.f("errorMessage", "errorMessage", reader)
        }
    }

    override fun toJson(writer: C_2, value: VideoGalleryEvents.Error.ErrorData?) {
        if (value != null) {
            writer.h()
            writer.p("errorMessage")
            stringAdapter.toJson(writer, value.errorMessage)
            writer.m()
        } else {
            // Callers passing nullable values must wrap the adapter as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(VideoGalleryEvents.Error.ErrorData)"

}
