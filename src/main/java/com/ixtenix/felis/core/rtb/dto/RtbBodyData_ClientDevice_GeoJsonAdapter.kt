/*
 * Converts a Geo to and from a JSON object whose only recognized name is country, which is
 * required and must not be null. fromJson skips every other name and fails if country is missing
 * or null. toJson writes just that one name.
 */
package com.ixtenix.felis.core.rtb.dto

import com.ixtenix.felis.core.rtb.dto.RtbBodyData.ClientDevice.Geo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RtbBodyData_ClientDevice_GeoJsonAdapter(moshi: Moshi) : JsonAdapter<Geo>(){

    private val options: JsonReader.Options = JsonReader.Options.of("country")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "country")

    override fun toString(): String {
        return "GeneratedJsonAdapter(RtbBodyData.ClientDevice.Geo)"
    }

    override fun fromJson(reader: JsonReader): Geo {
        var country: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null throws here, while an absent country is caught only after the loop
                // by the missingProperty check.
                0 -> country = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("country", "country", reader)
            }
        }
        reader.endObject()
        // Repeated country keys are accepted, and the last value read wins.
        return Geo(
            country ?: throw Util.missingProperty("country", "country", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Geo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.endObject()
    }
}
