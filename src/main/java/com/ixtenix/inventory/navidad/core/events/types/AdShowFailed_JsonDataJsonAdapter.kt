/*
 * Reads and writes AdShowFailed.JsonData as a three-key JSON object. fromJson collects gardeRexId,
 * requestId and the value under the short key eM into locals in whatever order they appear,
 * skipping unknown names. It then builds JsonData after the closing brace, and only requestId must
 * be present and non-null. toJson writes all three keys in a fixed order, using eM for
 * errorMessage.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.AdShowFailed.JsonData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdShowFailed_JsonDataJsonAdapter(moshi: Moshi) : JsonAdapter<JsonData>() {
    /**
     * The JSON key for errorMessage is eM here and also in toJson, so both strings must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gardeRexId", "requestId", "eM")

    /**
     * This adapter is shared by the nullable gardeRexId and errorMessage fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "gardeRexId",
        )

    /**
     * Uses the primitive long type, and a JSON null for requestId is reported through
     * unexpectedNull instead of being stored.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "requestId",
        )

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AdShowFailed.JsonData").append(')')
    }

    override fun fromJson(reader: JsonReader): JsonData {
        var gardeRexId: String? = null
        var requestId: Long? = null
        var eM: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check, so an absent key and an explicit JSON null both leave
                // gardeRexId null.
                0 -> gardeRexId = stringAdapter.fromJson(reader)
                1 -> requestId =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "requestId",
                        "requestId",
                        reader,
                    )
                // Example: {"requestId":7,"eM":"timeout"} gives JsonData(null, 7, "timeout"), and
                // a repeated eM keeps the last value read.
                2 -> eM = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing requestId throws missingProperty here, after endObject, while missing
        // gardeRexId or eM simply stay null.
        return JsonData(
            gardeRexId = gardeRexId,
            requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
            errorMessage = eM,
        )
    }

    override fun toJson(writer: JsonWriter, value: JsonData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gardeRexId")
        stringAdapter.toJson(writer, value.gardeRexId)
        writer.name("requestId")
        longAdapter.toJson(writer, value.requestId)
        writer.name("eM")
        stringAdapter.toJson(writer, value.errorMessage)
        writer.endObject()
    }
}
