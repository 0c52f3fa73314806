/*
 * Converts PlayIntervalData to and from a JSON object with the keys "sH" and "eH", which map to
 * startHour and endHour. fromJson reads both keys in any order and skips unknown names. It
 * requires both keys, so an absent key or an explicit null throws. The hours pass through as plain
 * strings, with no parsing or range checks. toJson writes both keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [PlayIntervalData].
 */
public class PlayIntervalDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlayIntervalData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sH", "eH")

    /**
     * One String adapter is shared by both fields; the "startHour" label does not limit it to that
     * field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "startHour")

    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PlayIntervalData").append(')')
    }

    public override fun fromJson(reader: JsonReader): PlayIntervalData {
        var startHour: String? = null
        var endHour: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "sH" fails with unexpectedNull; a repeated key replaces the
                    // earlier value.
                    startHour = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("startHour", "sH", reader)
                }
                1 -> {
                    endHour = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("endHour", "eH", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // startHour is checked before endHour, so an empty object reports "sH" as the missing
        // property.
        return PlayIntervalData(
            startHour = startHour ?: throw Util.missingProperty("startHour", "sH", reader),
            endHour = endHour ?: throw Util.missingProperty("endHour", "eH", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: PlayIntervalData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sH")
        // The strings are written back exactly as stored, so whatever format was read is kept on
        // output.
        stringAdapter.toJson(writer, value_.startHour)
        writer.name("eH")
        stringAdapter.toJson(writer, value_.endHour)
        writer.endObject()
    }
}
