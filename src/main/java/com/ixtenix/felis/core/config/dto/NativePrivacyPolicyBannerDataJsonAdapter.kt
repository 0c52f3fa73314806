/*
 * Converts NativePrivacyPolicyBannerData to and from a JSON object with the keys "id", "t" and
 * "u", which map to id, title and url. fromJson fills three nullable locals in any order and skips
 * unknown names. It then requires all three when it builds the result, so there is no defaults
 * path. toJson writes the same three keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [NativePrivacyPolicyBannerData].
 */
public class NativePrivacyPolicyBannerDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NativePrivacyPolicyBannerData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "t", "u")

    /**
     * One String adapter serves all three fields; "id" is only the label it was created with, not
     * a sign that it applies to id alone.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    public override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("NativePrivacyPolicyBannerData").append(')')
    }

    public override fun fromJson(reader: JsonReader): NativePrivacyPolicyBannerData {
        var id: String? = null
        var title: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The index comes from the order of options: 0 is "id", 1 is "t", 2 is "u".
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    // Like the other two keys, a JSON null for "t" is rejected rather than stored,
                    // so title can never end up null.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "t",
                        reader)
                }
                2 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "u",
                        reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The fields are checked in order id, title, url, so when several keys are missing the
        // error names id first.
        return NativePrivacyPolicyBannerData(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "t", reader),
            url = url ?: throw Util.missingProperty("url", "u", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: NativePrivacyPolicyBannerData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each value is written with the shared String adapter under the same short key that
        // fromJson reads.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("t")
        stringAdapter.toJson(writer, value_.title)
        writer.name("u")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
