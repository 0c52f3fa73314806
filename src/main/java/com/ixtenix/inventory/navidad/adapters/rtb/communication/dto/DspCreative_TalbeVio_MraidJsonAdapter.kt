/*
 * Converts DspCreative.TalbeVio.Mraid to and from a JSON object whose single required html key
 * holds a string stored in the creative property. With no optional properties, fromJson calls the
 * one-argument constructor directly, with no bitmask or cached constructor.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class DspCreative_TalbeVio_MraidJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.TalbeVio.Mraid>() {
    private val options: Options = Options.of("html")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "creative")

    override fun toString(): String {
        return buildString(50) {
            append("GeneratedJsonAdapter(")

            append("DspCreative.TalbeVio.Mraid")
            append(')')

        }
    }

    @Suppress("unused")
    override fun toJson(writer: JsonWriter, value_: DspCreative.TalbeVio.Mraid?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("html")
        stringAdapter.toJson(writer, value_.creative)
        writer.endObject()
    }

    /**
     * Keys other than html are skipped along with their values, so extra fields in the payload do
     * not fail parsing.
     */
    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio.Mraid {
        var mraid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The local mraid holds the html value. A repeated key overwrites it, and an
                    // explicit JSON null throws at once.
                    mraid = stringAdapter.fromJson(reader)
                    if (mraid == null) {
                        throw Util.unexpectedNull(
                            "creative", "html", reader)
                    }
                }
            }
        }

        reader.endObject()
        // An absent html key throws here, reported as property creative with JSON name html.
        if (mraid == null) {
            throw Util.missingProperty("creative", "html", reader)
        }

        return DspCreative.TalbeVio.Mraid(mraid)
    }
}
