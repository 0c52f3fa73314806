/*
 * Converts DspCreative.TalbeVio.Vast to and from a JSON object with one required string key,
 * "video", which is stored as creative. Inside a TalbeVio body this gives nesting such as
 * {"video": {"video": "..."}}: the TalbeVio adapter reads the outer key and this adapter reads the
 * inner one.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.missingProperty
import com.squareup.moshi.`internal`.unexpectedNull

public class DspCreative_TalbeVio_VastJsonAdapter(moshi: Moshi) :
        JsonAdapter<DspCreative.TalbeVio.Vast>() {
    private val options: JsonReader.Options

    private val stringAdapter: JsonAdapter<String>

    init {
        options = JsonReader.Options.of("video")
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "creative")
    }

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio.Vast? {
        var __result: DspCreative.TalbeVio.Vast? = null
        reader.beginObject()
        var creative: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null value fails at once; if "video" is repeated, the last value read is kept.
                0 ->
                        creative = stringAdapter.fromJson(reader)
                                ?: throw unexpectedNull("creative", "video", reader)
            }
        }
        reader.endObject()

        // Only the plain constructor is used; an absent "video" key ends in missingProperty.
        __result =
                DspCreative.TalbeVio.Vast(
                        creative = creative
                                        ?: throw missingProperty("creative", "video", reader)
                )
        return __result
    }

    /**
     * A null argument throws unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DspCreative.TalbeVio.Vast?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("video")
        stringAdapter.toJson(writer, value_.creative)
        writer.endObject()
    }

    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("DspCreative.TalbeVio.Vast").append(')')
    }
}
