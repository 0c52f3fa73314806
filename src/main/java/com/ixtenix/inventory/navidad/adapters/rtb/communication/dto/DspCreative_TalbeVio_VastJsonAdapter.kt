/*
 * Converts DspCreative.TalbeVio.Vast to and from a JSON object whose single required video key
 * holds a string stored in the creative property. Because nothing is optional, fromJson calls the
 * one-argument constructor directly, with no bitmask or cached constructor.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class DspCreative_TalbeVio_VastJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.TalbeVio.Vast>() {
    /**
     * The key is video, the same name under which the TalbeVio adapter nests this object.
     */
    private val options: Options = Options.of("video")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "creative")

    override fun toString(): String {
        return buildString(49) {
            append("GeneratedJsonAdapter(")

            append("DspCreative.TalbeVio.Vast")
            append(')')

        }
    }

    @Suppress("unused")
    override fun toJson(writer: JsonWriter, value_: DspCreative.TalbeVio.Vast?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video")
        stringAdapter.toJson(writer, value_.creative)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio.Vast {
        var video: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated video key overwrites the earlier value. An explicit JSON null
                    // throws at once instead of waiting for the end of the object.
                    video = stringAdapter.fromJson(reader)
                    if (video == null) {
                        throw Util.unexpectedNull(
                            "creative", "video", reader)
                    }
                }
            }
        }

        reader.endObject()
        // An absent video key throws here, naming property creative and JSON key video.
        if (video == null) {
            throw Util.missingProperty("creative", "video", reader)
        }

        return DspCreative.TalbeVio.Vast(video)
    }
}
