/*
 * Moshi adapter for AdvertisingConfigData that reads and writes the single optional key schedule.
 * The list is handled by a List<AdScheduleItemData> adapter obtained from Moshi, which reads each
 * element with Moshi's adapter for AdScheduleItemData. Unknown keys are skipped.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class AdvertisingConfigDataJsonAdapter(moshi: Moshi) : JsonAdapter<AdvertisingConfigData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("schedule")

    /**
     * A JSON null and a missing schedule key both leave schedule null, not empty, while an empty
     * JSON array gives an empty list.
     */
    private val scheduleAdapter: JsonAdapter<List<AdScheduleItemData>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AdScheduleItemData::class.java),
            emptySet(), "schedule")

    override fun fromJson(reader: JsonReader): AdvertisingConfigData {
        var schedule: List<AdScheduleItemData>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> schedule = scheduleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdvertisingConfigData(
            schedule = schedule
        )
    }

    override fun toJson(writer: JsonWriter, value: AdvertisingConfigData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("schedule")
        scheduleAdapter.toJson(writer, value.schedule)
        writer.endObject()
    }

    /**
     * 21 characters for the prefix, 21 for AdvertisingConfigData and 1 for the paren give 43.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AdvertisingConfigData").append(')')
    }
}
