/*
 * Reads and writes LayoutItem as a JSON object with keys "id" and "index" through Moshi. fromJson
 * accepts the keys in any order, skips unknown ones, and throws if either key is absent or null.
 * toJson writes both keys in order and refuses a null value.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class LayoutItemJsonAdapter(moshi: Moshi) : JsonAdapter<LayoutItem>() {
    /**
     * Indexes 0 and 1 here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "index")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            kotlin.collections.emptySet(), "index")

    @Suppress("UNCHECKED_CAST")
    override fun toString(): String  = buildString(32) {
        append("GeneratedJsonAdapter(").
                append("LayoutItem")
        append(')')
    }

    /**
     * Example: {"index":2,"id":"a","x":1} yields LayoutItem("a", 2) because key order is free and
     * "x" is skipped, while {"id":"a"} throws missingProperty for index.
     */
    override fun fromJson(reader: JsonReader): LayoutItem {
        var id: String? = null
        var index: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> index = intAdapter.fromJson(reader) ?: throw unexpectedNull("index", "index", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LayoutItem(id = id ?: throw missingProperty("id", "id", reader),
                index = index ?: throw missingProperty("index", "index", reader))
    }

    /**
     * Throws on a null value; callers that need nulls must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: LayoutItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("index")
        intAdapter.toJson(writer, value.index)
        writer.endObject()
    }
}
