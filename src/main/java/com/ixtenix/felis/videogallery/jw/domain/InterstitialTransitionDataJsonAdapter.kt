/*
 * Reads and writes InterstitialTransitionData as a JSON object with the short keys f for from and
 * t for to. One string adapter handles both keys. fromJson accepts the keys in any order and skips
 * unknown ones. It throws if either value is null or absent. toJson writes f and then t.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InterstitialTransitionDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InterstitialTransitionData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("f", "t")

    /**
     * One adapter serves both from and to, since both are Strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "from")

    public override fun fromJson(reader: JsonReader): InterstitialTransitionData {
        var from: String? = null
        var to: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A duplicate f key overwrites the earlier value. A JSON null throws at once.
                0 -> from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "f",
                    reader)
                1 -> to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "t",
                    reader)
            }
        }
        reader.endObject()
        // The absent keys are checked in order, so when both are missing the error names from.
        return InterstitialTransitionData(
            from = from ?: throw Util.missingProperty("from", "f", reader),
            to = to ?: throw Util.missingProperty("to", "t", reader))
    }

    public override fun toJson(writer: JsonWriter, value: InterstitialTransitionData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("f")
        stringAdapter.toJson(writer, value.from)
        writer.name("t")
        stringAdapter.toJson(writer, value.to)
        writer.endObject()
    }

    /**
     * 48 is 21 for the prefix, plus 26 for InterstitialTransitionData, plus 1.
     */
    public override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("InterstitialTransitionData").append(')') }
}
