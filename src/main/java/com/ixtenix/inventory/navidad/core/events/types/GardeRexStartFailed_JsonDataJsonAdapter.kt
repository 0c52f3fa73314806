/*
 * Serializes GardeRexStartFailed.JsonData as a one-key JSON object and parses it back. Names are
 * matched through options: the gardeRexId string is kept, and unknown names are skipped along with
 * their values. Parsing throws JsonDataException when the id is absent or null, and toJson rejects
 * a null value and writes the key.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.GardeRexStartFailed.JsonData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi codegen finds this adapter by name, so it must match GardeRexStartFailed.JsonData.
 */
internal class GardeRexStartFailed_JsonDataJsonAdapter(moshi: Moshi) : JsonAdapter<JsonData>() {
    /**
     * The index of each name here is what selectName returns, so 0 below means gardeRexId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gardeRexId")

    /**
     * Looked up from the Moshi instance once and shared by reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "gardeRexId",
        )

    /**
     * Capacity 52 = 21 for "GeneratedJsonAdapter(" + 30 for "GardeRexStartFailed.JsonData" + 1
     * for ')'.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("GardeRexStartFailed.JsonData").append(')')
    }

    override fun fromJson(reader: JsonReader): JsonData {
        var gardeRexId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected here as unexpectedNull, while an object with no
                // gardeRexId at all fails only at the missingProperty check after endObject.
                0 -> gardeRexId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "gardeRexId",
                        "gardeRexId",
                        reader,
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName leaves the value unread, so skipValue must follow to consume it,
                    // nested objects and arrays included, before hasNext runs again.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JsonData(
            gardeRexId = gardeRexId ?: throw Util.missingProperty("gardeRexId", "gardeRexId", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: JsonData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gardeRexId")
        stringAdapter.toJson(writer, value.gardeRexId)
        writer.endObject()
    }
}
