/*
 * Converts AdSelectionFinished.JsonData to and from a JSON object with one required string key,
 * gardeRexId. fromJson walks the object's names through options and decodes the matching value
 * with stringAdapter. It skips unknown names and builds JsonData only after the closing brace, and
 * toJson writes the same key back.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.AdSelectionFinished.JsonData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdSelectionFinished_JsonDataJsonAdapter(moshi: Moshi) : JsonAdapter<JsonData>() {
    /**
     * The index of each name here is what selectName returns, so 0 in the when below means
     * gardeRexId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gardeRexId")

    /**
     * Looked up once when the adapter is built, then reused by both fromJson and toJson.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "gardeRexId",
        )

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("AdSelectionFinished.JsonData").append(')')
    }

    override fun fromJson(reader: JsonReader): JsonData {
        var gardeRexId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here fails at once with unexpectedNull, while an absent key is
                // caught only after the loop, so {"gardeRexId":null} and {} fail with different
                // JsonDataException messages.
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
                    // nested objects included, before hasNext is asked again.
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
