/*
 * Converts DspCreative.TalbeVio.GridButton to and from a JSON object whose single required url key
 * holds a string stored in imageUrl. The only property is required, so fromJson calls the
 * one-argument constructor directly and needs no bitmask or cached constructor.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class DspCreative_TalbeVio_GridButtonJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.TalbeVio.GridButton>() {
    private val options: Options = Options.of("url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "imageUrl")

    override fun toString(): String {
        // The capacity is only an initial size hint, and the builder grows if the text is longer.
        return buildString(55) {
            append("GeneratedJsonAdapter(")

            append("DspCreative.TalbeVio.GridButton")
            append(')')

        }
    }

    @Suppress("unused")
    override fun toJson(writer: JsonWriter, value_: DspCreative.TalbeVio.GridButton?) {
        // Callers that may hold a null must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio.GridButton {
        var imageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated url key overwrites the earlier value. An explicit JSON null
                    // throws at once, naming both the property and the JSON key.
                    imageUrl = stringAdapter.fromJson(reader)
                    if (imageUrl == null) {
                        throw Util.unexpectedNull(
                            "imageUrl", "url", reader)
                    }
                }
            }
        }

        reader.endObject()
        // Reached when no url key appeared at all.
        if (imageUrl == null) {
            throw Util.missingProperty("imageUrl", "url", reader)
        }

        return DspCreative.TalbeVio.GridButton(imageUrl)
    }
}
