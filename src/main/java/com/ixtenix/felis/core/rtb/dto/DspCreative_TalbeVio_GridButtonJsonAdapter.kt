/*
 * Converts DspCreative.TalbeVio.GridButton to and from a JSON object with one required string key,
 * "url", which is stored as imageUrl. Other keys are skipped. An explicit null fails with
 * unexpectedNull, and a missing key fails with missingProperty once the whole object has been
 * read.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.missingProperty
import com.squareup.moshi.`internal`.unexpectedNull

public class DspCreative_TalbeVio_GridButtonJsonAdapter(moshi: Moshi) :
        JsonAdapter<DspCreative.TalbeVio.GridButton>() {
    private val options: JsonReader.Options

    private val stringAdapter: JsonAdapter<String>

    init {
        options = JsonReader.Options.of("url")
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "imageUrl")
    }

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio.GridButton? {
        var __result: DspCreative.TalbeVio.GridButton? = null
        reader.beginObject()
        var imageUrl: String? = null
        // If "url" appears more than once, the last value wins, because each match overwrites
        // imageUrl.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                        imageUrl = stringAdapter.fromJson(reader)
                                ?: throw unexpectedNull("imageUrl", "url", reader)
            }
        }
        reader.endObject()

        // The single property is required, so the plain constructor is used and no defaults mask
        // or reflection is needed.
        __result =
                DspCreative.TalbeVio.GridButton(
                        imageUrl = imageUrl ?: throw missingProperty("imageUrl", "url", reader)
                )
        return __result
    }

    /**
     * Writes {"url": imageUrl}; passing null instead of a GridButton throws unless the adapter is
     * wrapped in nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DspCreative.TalbeVio.GridButton?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.endObject()
    }

    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("DspCreative.TalbeVio.GridButton").append(')')
    }
}
