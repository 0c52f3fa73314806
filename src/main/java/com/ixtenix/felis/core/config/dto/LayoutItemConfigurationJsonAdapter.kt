/*
 * Converts LayoutItemConfiguration to and from a JSON object with the keys "id" and "i". fromJson
 * collects both fields in any order, skips unknown names, and builds the object only after
 * endObject. Both fields are required and neither has a default, so unlike the adapters with masks
 * it never needs a reflective constructor. toJson writes both keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [LayoutItemConfiguration].
 */
public class LayoutItemConfigurationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LayoutItemConfiguration>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "i")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val indexAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "index")

    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("LayoutItemConfiguration").append(')')
    }

    public override fun fromJson(reader: JsonReader): LayoutItemConfiguration {
        var id: String? = null
        // index is kept as a nullable Int so that a missing "i" can be told apart from a real 0.
        var index: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails with unexpectedNull; if a key repeats, the last value
                    // read wins.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    index = indexAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("index", "i", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key fails with missingProperty, which names both the Kotlin property and its
        // JSON key; "id" is checked before "index".
        return LayoutItemConfiguration(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            index = index ?: throw Util.missingProperty("index", "i", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: LayoutItemConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("i")
        indexAdapter.toJson(writer, value_.index)
        writer.endObject()
    }
}
