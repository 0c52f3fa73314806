/*
 * Converts RenderingControlResponse to and from JSON with Moshi. fromJson reads known keys into
 * nullable locals, skips unknown ones, and builds the model once the object ends. toJson writes
 * all three properties back. Only showAdLabel is required, so the two integer settings may be
 * absent or null.
 */
package com.ixtenix.felis.lanvitec.dreambubble.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RenderingControlResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RenderingControlResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("entryPointEnableClickAfter",
        "entryPointShowCloseButtonAfter", "showAdLabel")

    /**
     * Uses the boxed Integer class so the adapter can return null; both integer settings share it.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "entryPointEnableClickAfter")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "showAdLabel")

    override fun fromJson(reader: JsonReader): RenderingControlResponse {
        var entryPointEnableClickAfter: Int? = null
        var entryPointShowCloseButtonAfter: Int? = null
        var showAdLabel: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unrecognised keys are skipped together with their values, so extra fields do
                    // not stop decoding.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> entryPointEnableClickAfter = this.nullableIntegerAdapter.fromJson(reader)
                1 -> entryPointShowCloseButtonAfter = this.nullableIntegerAdapter.fromJson(reader)
                2 -> {
                    // A JSON null for showAdLabel fails here as an unexpected null; an absent key
                    // instead fails after the loop as a missing property.
                    showAdLabel = this.booleanAdapter.fromJson(reader)
                    if (showAdLabel == null) {
                        throw Util.unexpectedNull("showAdLabel", "showAdLabel", reader)
                    }
                }
            }
        }
        reader.endObject()
        if (showAdLabel == null) {
            throw Util.missingProperty("showAdLabel", "showAdLabel", reader)
        }

        return RenderingControlResponse(entryPointEnableClickAfter, entryPointShowCloseButtonAfter,
            showAdLabel)
    }

    override fun toJson(writer: JsonWriter, value_: RenderingControlResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as options.
        writer.beginObject()
        writer.name("entryPointEnableClickAfter")
        this.nullableIntegerAdapter.toJson(writer, value_.entryPointEnableClickAfter)
        writer.name("entryPointShowCloseButtonAfter")
        this.nullableIntegerAdapter.toJson(writer, value_.entryPointShowCloseButtonAfter)
        writer.name("showAdLabel")
        this.booleanAdapter.toJson(writer, value_.showAdLabel)
        writer.endObject()
    }

    override fun toString(): String {
        // 46 equals the result length: 20 + 2 + 24 for RenderingControlResponse.
        return StringBuilder(46).apply {
            append("GeneratedJsonAdapter")
            append('(')
            append("RenderingControlResponse")
            append(')')
        }.toString()
    }
}
