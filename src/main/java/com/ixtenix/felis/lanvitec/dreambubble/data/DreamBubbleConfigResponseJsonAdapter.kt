/*
 * Converts DreamBubbleConfigResponse to and from JSON with Moshi. The constructor resolves one
 * delegate adapter per value type up front. fromJson walks the object key by key, collects values
 * into local nullable variables, and builds the data class only after the object ends. toJson
 * writes every property back under its JSON key. The two required fields are enforced twice: an
 * explicit JSON null fails as soon as it is read, and an absent key fails after the object closes.
 */
package com.ixtenix.felis.lanvitec.dreambubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DreamBubbleConfigResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DreamBubbleConfigResponse>() {
    /**
     * Key order fixes the indices that selectName returns, so actionType is 0 and url is 4,
     * matching the when branches below; the keys are JSON names, so cId rather than campaignId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("actionType", "cId", "crId",
        "renderingControl", "url")

    private val actionTypeAdapter: JsonAdapter<ActionType> = moshi.adapter<ActionType>(
        ActionType::class.java, emptySet(), "actionType")

    /**
     * One String adapter serves both cId and crId; its results go into nullable variables with no
     * null check, so a JSON null leaves that field null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "campaignId")

    private val renderingControlAdapter: JsonAdapter<RenderingControlResponse?> =
        moshi.adapter<RenderingControlResponse?>(RenderingControlResponse::class.java, emptySet(),
            "renderingControl")

    /**
     * A separate String adapter for url, whose result is checked for null before use.
     */
    private val imageUrlAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "imageUrl")

    override fun fromJson(reader: JsonReader): DreamBubbleConfigResponse {
        var actionType: ActionType? = null
        var campaignId: String? = null
        var creativeId: String? = null
        var renderingControl: RenderingControlResponse? = null
        var imageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // -1 means the key is not in options; both the name and its whole value must
                    // be consumed so the reader is left on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    actionType = this.actionTypeAdapter.fromJson(reader)
                    // An explicit JSON null for actionType fails here, naming both the property
                    // and its JSON key.
                    if (actionType == null) {
                        throw Util.unexpectedNull("actionType", "actionType", reader)
                    }
                }
                1 -> campaignId = this.stringAdapter.fromJson(reader)
                2 -> creativeId = this.stringAdapter.fromJson(reader)
                3 -> renderingControl = this.renderingControlAdapter.fromJson(reader)
                4 -> {
                    imageUrl = this.imageUrlAdapter.fromJson(reader)
                    if (imageUrl == null) {
                        throw Util.unexpectedNull("imageUrl", "url", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its variable null, and this check reports a missing
        // property rather than a null value; if a key repeats, the last value read wins.
        if (actionType == null) {
            throw Util.missingProperty("actionType", "actionType", reader)
        }
        if (imageUrl == null) {
            throw Util.missingProperty("imageUrl", "url", reader)
        }
        return DreamBubbleConfigResponse(actionType, campaignId, creativeId, renderingControl,
            imageUrl)
    }

    override fun toJson(writer: JsonWriter, value_: DreamBubbleConfigResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each of the five keys is written before its delegated value, in the same order as
        // options.
        writer.beginObject()
        writer.name("actionType")
        this.actionTypeAdapter.toJson(writer, value_.actionType)
        writer.name("cId")
        this.stringAdapter.toJson(writer, value_.campaignId)
        writer.name("crId")
        this.stringAdapter.toJson(writer, value_.creativeId)
        writer.name("renderingControl")
        this.renderingControlAdapter.toJson(writer, value_.renderingControl)
        writer.name("url")
        this.imageUrlAdapter.toJson(writer, value_.imageUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // 47 is the exact result length: 20 for GeneratedJsonAdapter, 2 for the parentheses and 25
        // for the class name.
        return StringBuilder(47)
            .append("GeneratedJsonAdapter")
            .append('(')
            .append("DreamBubbleConfigResponse")
            .append(')')
            .toString()
    }
}
