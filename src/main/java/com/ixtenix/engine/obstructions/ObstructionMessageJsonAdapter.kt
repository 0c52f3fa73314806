/*
 * Converts ObstructionMessage to and from a JSON object field by field. fromJson walks the object
 * once, storing each recognized key in a nullable local and skipping others, then builds the
 * rectangle only after endObject, once every field is confirmed present; toJson writes the five
 * keys in a fixed order. One Int adapter and one Boolean adapter are shared across all fields of
 * their type.
 */
package com.ixtenix.engine.obstructions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ObstructionMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ObstructionMessage>() {
    /**
     * Positions here map to the when branches: 0 to 3 are x, y, width, height and 4 is
     * transparent.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "x",
            "y",
            "width",
            "height",
            "transparent",
        )

    /**
     * One Int adapter serves x, y, width and height alike; Moshi's reader rejects numbers that
     * cannot be represented exactly as an Int, so 1.5 or 3000000000 fail instead of truncating.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "x",
        )

    /**
     * Only a JSON true or false is accepted for transparent; a string or number fails in the
     * reader.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "transparent",
        )

    override fun fromJson(reader: JsonReader): ObstructionMessage {
        var x: Int? = null
        var y: Int? = null
        var width: Int? = null
        var height: Int? = null
        var transparent: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"x":1,"x":2} the second assignment wins, so x ends up 2; nothing rejects
                // duplicate keys.
                0 -> x = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                1 -> y = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                2 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                4 ->
                    transparent =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("transparent", "transparent", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No range check is made, so negative widths or heights pass through unchanged.
        return ObstructionMessage(
            x = x ?: throw Util.missingProperty("x", "x", reader),
            y = y ?: throw Util.missingProperty("y", "y", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            transparent = transparent ?: throw Util.missingProperty("transparent", "transparent", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ObstructionMessage?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        intAdapter.toJson(writer, value_.x)
        writer.name("y")
        intAdapter.toJson(writer, value_.y)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("transparent")
        booleanAdapter.toJson(writer, value_.transparent)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ObstructionMessage)"
}
