/*
 * Reads and writes EmbeddedPromotionResponse with Moshi's streaming API; both properties are
 * required. fromJson loops over the object and sends each key through the options table to an Int
 * or Any delegate, then builds the response only after the object closes. An explicit null throws
 * at once, while an absent key throws when the constructor arguments are checked. toJson writes
 * both keys in the same order.
 */
package com.ixtenix.felis.lanvitec.hub.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EmbeddedPromotionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmbeddedPromotionResponse>() {
    /**
     * Positions 0 and 1 select the two branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "showCloseButtonAfter",
        "embeddedAdConfig",
    )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "showCloseButtonAfter",
        )

    /**
     * Any is read as an untyped JSON tree of maps, lists, strings, numbers or booleans, so
     * embeddedAdConfig keeps that raw structure.
     */
    private val objectAdapter: JsonAdapter<Any> =
        moshi.adapter(
            Any::class.java,
            emptySet(),
            "embeddedAdConfig",
        )

    /**
     * 47 is the label's exact length: 21 + 25 + 1 characters.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("EmbeddedPromotionResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): EmbeddedPromotionResponse {
        var showCloseButtonAfter: Int? = null
        var embeddedAdConfig: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> showCloseButtonAfter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "showCloseButtonAfter",
                    "showCloseButtonAfter",
                    reader,
                )
                1 -> embeddedAdConfig = objectAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "embeddedAdConfig",
                    "embeddedAdConfig",
                    reader,
                )
            }
        }
        reader.endObject()
        // Util.missingProperty throws when a key never appeared. For example,
        // {"embeddedAdConfig":{}} fails on showCloseButtonAfter, because this Int has no default.
        return EmbeddedPromotionResponse(
            showCloseButtonAfter = showCloseButtonAfter ?: throw Util.missingProperty(
                "showCloseButtonAfter",
                "showCloseButtonAfter",
                reader,
            ),
            embeddedAdConfig = embeddedAdConfig ?: throw Util.missingProperty(
                "embeddedAdConfig",
                "embeddedAdConfig",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: EmbeddedPromotionResponse?) {
        // Null is refused; wrap this adapter in nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showCloseButtonAfter")
        intAdapter.toJson(writer, value_.showCloseButtonAfter)
        writer.name("embeddedAdConfig")
        objectAdapter.toJson(writer, value_.embeddedAdConfig)
        writer.endObject()
    }
}
