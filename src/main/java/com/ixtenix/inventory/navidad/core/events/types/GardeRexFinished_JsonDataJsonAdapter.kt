/*
 * Converts GardeRexFinished.JsonData to and from a JSON object whose one required key is
 * gardeRexId. fromJson reads names until hasNext is false, keeps the string for gardeRexId and
 * discards everything else. It fails if the id was missing or null, and toJson emits the single
 * key.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.GardeRexFinished.JsonData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi codegen looks this adapter up by name, so it must match GardeRexFinished.JsonData.
 */
class GardeRexFinished_JsonDataJsonAdapter(moshi: Moshi) : JsonAdapter<JsonData>() {
    /**
     * The index of each name here is what selectName returns, so 0 below means gardeRexId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gardeRexId")

    /**
     * Built once per adapter instance and reused by both fromJson and toJson.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "gardeRexId",
        )

    /**
     * Capacity 49 = 21 for "GeneratedJsonAdapter(" + 27 for "GardeRexFinished.JsonData" + 1 for
     * ')'.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("GardeRexFinished.JsonData").append(')')
    }

    override fun fromJson(reader: JsonReader): JsonData {
        var gardeRexId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Trace: {"gardeRexId":"r1","extra":true} matches index 0 for "r1" and then -1 for
                // extra, which is skipped, giving JsonData("r1"); a repeated gardeRexId keeps the
                // last value.
                0 -> gardeRexId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "gardeRexId",
                        "gardeRexId",
                        reader,
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before returning, so a reader holding this object inside a
        // larger document stays positioned just after it.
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
