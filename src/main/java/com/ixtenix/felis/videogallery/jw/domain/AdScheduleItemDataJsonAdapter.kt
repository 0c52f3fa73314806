/*
 * Moshi adapter for AdScheduleItemData that maps the keys offset, tag and type. Every field is
 * optional and nullable, so fromJson starts each one at null, fills whichever keys appear and
 * skips unknown keys. It never throws for a missing value. toJson writes each field under its key
 * through the same adapters.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AdScheduleItemDataJsonAdapter(moshi: Moshi) : JsonAdapter<AdScheduleItemData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("offset", "tag", "type")

    /**
     * Any::class.java gives Moshi's generic object adapter, so offset comes back as a Double,
     * String, Boolean, List or Map, depending on the JSON.
     */
    private val offsetAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "offset")

    /**
     * One String adapter serves both tag and type, because both are nullable strings.
     */
    private val tagAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "tag")

    /**
     * A repeated key overwrites the earlier value, and a missing key leaves its field null.
     */
    override fun fromJson(reader: JsonReader): AdScheduleItemData {
        var offset: Any? = null
        var tag: String? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> offset = offsetAdapter.fromJson(reader)
                1 -> tag = tagAdapter.fromJson(reader)
                2 -> type = tagAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdScheduleItemData(
            offset = offset,
            tag = tag,
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, value: AdScheduleItemData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offset")
        offsetAdapter.toJson(writer, value.offset)
        writer.name("tag")
        tagAdapter.toJson(writer, value.tag)
        writer.name("type")
        tagAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * 21 characters for the prefix, 18 for AdScheduleItemData and 1 for the paren give the presize
     * of 40.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AdScheduleItemData").append(')')
    }
}
