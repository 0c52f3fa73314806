/*
 * Moshi adapter that reads and writes AdPositionData as an object with the one key sOSs. fromJson
 * matches each name against a prebuilt Options table, passes the value to a Set<String> adapter
 * obtained from Moshi, and skips every other key. toJson writes the set back under the same key.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AdPositionDataJsonAdapter(moshi: Moshi) : JsonAdapter<AdPositionData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sOSs")

    private val showOnScreensAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java),
            emptySet(), "showOnScreens")

    /**
     * Throws if sOSs is present but null (unexpectedNull) or absent (missingProperty). If the key
     * repeats, the last value wins.
     */
    override fun fromJson(reader: JsonReader): AdPositionData {
        var showOnScreens: Set<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> showOnScreens = showOnScreensAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("showOnScreens", "sOSs", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName leaves the value unread, so the value must also be skipped before
                    // the reader can reach the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdPositionData(
            showOnScreens = showOnScreens ?: throw Util.missingProperty("showOnScreens", "sOSs",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdPositionData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sOSs")
        showOnScreensAdapter.toJson(writer, value.showOnScreens)
        writer.endObject()
    }

    /**
     * The capacity only presizes the builder: 21 characters for the prefix, 14 for AdPositionData
     * and 1 for the closing paren make 36.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AdPositionData").append(')')
    }
}
