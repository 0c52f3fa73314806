/*
 * Reads and writes HubConfigResponse with Moshi's streaming API; both the flag and the list are
 * required. fromJson matches each key through the options table, reads the value with a Boolean or
 * List<Any> delegate, and builds the object only after the closing brace. An explicit null fails
 * at the key, and a missing key fails at construction. toJson always writes both keys, in the same
 * order the reader expects.
 */
package com.ixtenix.felis.lanvitec.hub.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class HubConfigResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HubConfigResponse>() {
    /**
     * The order here fixes the indices 0 and 1 that fromJson switches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "showAdLabel",
        "hubConfig",
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "showAdLabel",
        )

    /**
     * The list's elements come from Moshi's untyped reading, so each hubConfig entry stays a raw
     * map, list or scalar.
     */
    private val listAdapter: JsonAdapter<List<Any>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Any::class.java,
            ),
            emptySet(),
            "hubConfig",
        )

    /**
     * 39 is the label's exact length: 21 + 17 + 1 characters.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("HubConfigResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): HubConfigResponse {
        var showAdLabel: Boolean? = null
        var hubConfig: List<Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, and a later duplicate key
                    // replaces an earlier one.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for showAdLabel throws instead of falling back to false.
                0 -> showAdLabel = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "showAdLabel",
                    "showAdLabel",
                    reader,
                )
                1 -> hubConfig = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "hubConfig",
                    "hubConfig",
                    reader,
                )
            }
        }
        reader.endObject()
        // For example, {"showAdLabel":true} fails here on hubConfig, while "hubConfig":[] is
        // accepted as an empty list.
        return HubConfigResponse(
            showAdLabel = showAdLabel ?: throw Util.missingProperty(
                "showAdLabel",
                "showAdLabel",
                reader,
            ),
            hubConfig = hubConfig ?: throw Util.missingProperty(
                "hubConfig",
                "hubConfig",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: HubConfigResponse?) {
        // Null is refused; wrap this adapter in nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showAdLabel")
        booleanAdapter.toJson(writer, value_.showAdLabel)
        writer.name("hubConfig")
        listAdapter.toJson(writer, value_.hubConfig)
        writer.endObject()
    }
}
