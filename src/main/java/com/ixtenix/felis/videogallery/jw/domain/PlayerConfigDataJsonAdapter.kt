/*
 * Reads and writes PlayerConfigData as a JSON object with the keys advertising and related. Each
 * value goes to a delegate adapter resolved from Moshi. The constructor parameters have no
 * defaults, so fromJson needs no mask or reflection and calls the constructor directly.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PlayerConfigDataJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerConfigData>() {
    /**
     * Index 0 is advertising and index 1 is related, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("advertising", "related")

    private val advertisingAdapter: JsonAdapter<AdvertisingConfigData?> = moshi.adapter(
        AdvertisingConfigData::class.java,
        emptySet(),
        "advertising"
    )

    private val relatedAdapter: JsonAdapter<RelatedConfigData?> = moshi.adapter(
        RelatedConfigData::class.java,
        emptySet(),
        "related"
    )

    /**
     * A missing key leaves its local null, which the constructor accepts because both parameters
     * are nullable. A repeated key keeps the later value.
     */
    override fun fromJson(reader: JsonReader): PlayerConfigData {
        var advertising: AdvertisingConfigData? = null
        var related: RelatedConfigData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> advertising = advertisingAdapter.fromJson(reader)
                1 -> related = relatedAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PlayerConfigData(advertising, related)
    }

    /**
     * Null input throws. Both keys are always written, in this order.
     */
    override fun toJson(writer: JsonWriter, value: PlayerConfigData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("advertising")
        advertisingAdapter.toJson(writer, value.advertising)
        writer.name("related")
        relatedAdapter.toJson(writer, value.related)
        writer.endObject()
    }

    /**
     * Capacity 38 fits GeneratedJsonAdapter(PlayerConfigData) exactly: 21 + 16 + 1 characters.
     */
    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("PlayerConfigData")
            append(')')
        }
    }
}
