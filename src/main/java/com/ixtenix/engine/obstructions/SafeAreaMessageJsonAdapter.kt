/*
 * Converts SafeAreaMessage to and from a JSON object with four integer keys. fromJson accepts the
 * keys in any order, ignores unknown ones, and fails on a JSON null or on any key missing once the
 * object closes; toJson writes top, bottom, left and right in that order through one shared Int
 * adapter.
 */
package com.ixtenix.engine.obstructions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SafeAreaMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SafeAreaMessage>() {
    /**
     * selectName returns the position in this list, so the branches 0 to 3 below must follow top,
     * bottom, left, right.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "top",
            "bottom",
            "left",
            "right",
        )

    /**
     * Created once and reused for all four insets; the field name argument does not limit it to
     * top.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "top",
        )

    override fun fromJson(reader: JsonReader): SafeAreaMessage {
        var top: Int? = null
        var bottom: Int? = null
        var left: Int? = null
        var right: Int? = null
        // beginObject throws if the value is an array or primitive, so a bare number for the safe
        // area fails before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> top = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
                1 -> bottom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom", "bottom", reader)
                2 -> left = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left", reader)
                3 -> right = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("right", "right", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"top":0,"left":5} the loop finishes normally, then bottom is found missing and
        // reported first, before right is checked.
        return SafeAreaMessage(
            top = top ?: throw Util.missingProperty("top", "top", reader),
            bottom = bottom ?: throw Util.missingProperty("bottom", "bottom", reader),
            left = left ?: throw Util.missingProperty("left", "left", reader),
            right = right ?: throw Util.missingProperty("right", "right", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SafeAreaMessage?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("top")
        intAdapter.toJson(writer, value_.top)
        writer.name("bottom")
        intAdapter.toJson(writer, value_.bottom)
        writer.name("left")
        intAdapter.toJson(writer, value_.left)
        writer.name("right")
        intAdapter.toJson(writer, value_.right)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SafeAreaMessage)"
}
