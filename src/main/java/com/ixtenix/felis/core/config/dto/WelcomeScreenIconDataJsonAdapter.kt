/*
 * Converts WelcomeScreenIconData to and from a JSON object with six short keys. fromJson collects
 * each key into a nullable local, skips unknown keys, and builds the object after leaving the JSON
 * object. Five fields must be present and non-null, while "aAIdP" may be missing. One String
 * adapter serves those five fields and a second, nullable-typed adapter serves the prefix. toJson
 * writes all six keys in options order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class WelcomeScreenIconDataJsonAdapter(moshi: Moshi) : JsonAdapter<WelcomeScreenIconData>() {
    /**
     * Positions 0 to 5 match the when branches, in the order "aId", "aAIdP", "aU", "cU", "imU",
     * "icU".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("aId", "aAIdP", "aU", "cU", "imU", "icU")

    private val appIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "appId")

    /**
     * This adapter is typed nullable, so its result is stored without the null check the other
     * fields get.
     */
    private val advertisedAppIdPrefixAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "advertisedAppIdPrefix")

    override fun fromJson(reader: JsonReader): WelcomeScreenIconData {
        var appId: String? = null
        var advertisedAppIdPrefix: String? = null
        var actionUrl: String? = null
        var clickUrl: String? = null
        var impressionUrl: String? = null
        var iconUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appId = appIdAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "appId",
                        "aId",
                        reader
                    )
                }
                // Unlike the other five fields, nothing here or at construction rejects a missing
                // value, so an absent prefix reaches the constructor as null.
                1 -> advertisedAppIdPrefix = advertisedAppIdPrefixAdapter.fromJson(reader)
                2 -> {
                    // appIdAdapter is reused for every required URL field. The error names the
                    // property and its JSON key, here "actionUrl" and "aU".
                    actionUrl = appIdAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "actionUrl",
                        "aU",
                        reader
                    )
                }
                3 -> {
                    clickUrl =
                        appIdAdapter.fromJson(reader) ?: throw unexpectedNull("clickUrl", "cU", reader)
                }
                4 -> impressionUrl =
                    appIdAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "impressionUrl",
                        "imU",
                        reader
                    )
                5 -> iconUrl =
                    appIdAdapter.fromJson(reader) ?: throw unexpectedNull("iconUrl", "icU", reader)
                -1 -> {
                    // An unknown key is consumed name first and then value, so the loop resumes at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object holding only "aId" and "aU" passes the loop but fails here on
        // clickUrl, the first missing required field in argument order.
        return WelcomeScreenIconData(
            appId = appId ?: throw missingProperty("appId", "aId", reader),
            advertisedAppIdPrefix = advertisedAppIdPrefix,
            actionUrl = actionUrl ?: throw missingProperty("actionUrl", "aU", reader),
            clickUrl = clickUrl ?: throw missingProperty("clickUrl", "cU", reader),
            impressionUrl = impressionUrl ?: throw missingProperty("impressionUrl", "imU", reader),
            iconUrl = iconUrl ?: throw missingProperty("iconUrl", "icU", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WelcomeScreenIconData?) {
        // Writing a null value is refused, so callers need the nullSafe wrapper named in the
        // message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aId")
        appIdAdapter.toJson(writer, value.appId)
        writer.name("aAIdP")
        advertisedAppIdPrefixAdapter.toJson(writer, value.advertisedAppIdPrefix)
        writer.name("aU")
        appIdAdapter.toJson(writer, value.actionUrl)
        writer.name("cU")
        appIdAdapter.toJson(writer, value.clickUrl)
        writer.name("imU")
        appIdAdapter.toJson(writer, value.impressionUrl)
        writer.name("icU")
        appIdAdapter.toJson(writer, value.iconUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("WelcomeScreenIconData").append(')')
    }
}
