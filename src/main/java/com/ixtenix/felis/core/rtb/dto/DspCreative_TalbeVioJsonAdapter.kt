/*
 * Maps DspCreative.TalbeVio to a JSON object whose "gridButton", "mraid" and "video" keys hold
 * nested objects, each handled by the adapter Moshi supplies for GridButton, Mraid or Vast.
 * "gridButton" is required and may not be null. "mraid" and "video" are optional and tracked in a
 * bit mask, so absent ones can go through the cached synthetic defaults constructor.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.`internal`.missingProperty
import com.squareup.moshi.`internal`.unexpectedNull
import java.lang.reflect.Constructor

public class DspCreative_TalbeVioJsonAdapter(moshi: Moshi) : JsonAdapter<DspCreative.TalbeVio>() {
    private val options: JsonReader.Options

    private val gridButtonAdapter: JsonAdapter<DspCreative.TalbeVio.GridButton?>
    private val mraidAdapter: JsonAdapter<DspCreative.TalbeVio.Mraid?>
    private val vastAdapter: JsonAdapter<DspCreative.TalbeVio.Vast?>

    @Volatile
    private var constructorCache: Constructor<DspCreative.TalbeVio>? = null

    init {
        // The positions 0, 1 and 2 match the when branches below; "gridButton" feeds imageButton
        // and "video" feeds vast.
        options = JsonReader.Options.of("gridButton", "mraid", "video")
        gridButtonAdapter = moshi.adapter(DspCreative.TalbeVio.GridButton::class.java, emptySet(), "imageButton")
        mraidAdapter = moshi.adapter(DspCreative.TalbeVio.Mraid::class.java, emptySet(), "mraid")
        vastAdapter = moshi.adapter(DspCreative.TalbeVio.Vast::class.java, emptySet(), "vast")
    }

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio? {
        var __result:DspCreative.TalbeVio ?= null
        reader.beginObject()
        var gridButton: DspCreative.TalbeVio.GridButton? = null
        var mraid: DspCreative.TalbeVio.Mraid? = null
        var vast: DspCreative.TalbeVio.Vast? = null
        var __bitCache = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails here through unexpectedNull, and this branch leaves the
                // bit mask unchanged.
                0 -> {
                    gridButton = gridButtonAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "imageButton",
                            "gridButton",
                            reader,
                        )
                }
                1 -> {
                    mraid = mraidAdapter.fromJson(reader)
                    __bitCache = __bitCache and 2.inv()
                }
                2 -> {
                    vast = vastAdapter.fromJson(reader)
                    __bitCache = __bitCache and 4.inv()
                }
            }
        }
        reader.endObject()
        // Only bits 2 and 4 are cleared in the loop, so -7 (-1 with 2 and 4 removed) is reached
        // exactly when both "mraid" and "video" were present; a body with only "gridButton" and
        // "mraid" leaves -5 and goes to the else branch.
        if (__bitCache == -7) {
            __result = DspCreative.TalbeVio(
                imageButton = gridButton ?: throw missingProperty("imageButton", "gridButton", reader),
                mraid = mraid,
                vast = vast,
            )
        } else {
            val localConstructor = this.constructorCache
                ?: (DspCreative.TalbeVio::class.java.getDeclaredConstructor(
                    DspCreative.TalbeVio.GridButton::class.java, DspCreative.TalbeVio.Mraid::class.java, DspCreative.TalbeVio.Vast::class.java, Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorCache = it })
            // The missingProperty check also runs on this path, so an absent "gridButton" fails
            // before any object is built.
            __result = localConstructor.newInstance(
                gridButton ?: throw missingProperty("imageButton", "gridButton", reader),
                mraid,
                vast,
                __bitCache, null
            )
        }
        return __result
    }

    /**
     * A null value must be handled by a nullSafe() wrapper; the nested values go through their own
     * adapters, so "video" carries a Vast object rather than a string.
     */
    override fun toJson(writer: JsonWriter, value_: DspCreative.TalbeVio?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gridButton")
        gridButtonAdapter.toJson(writer, value_.imageButton)
        writer.name("mraid")
        mraidAdapter.toJson(writer, value_.mraid)
        writer.name("video")
        vastAdapter.toJson(writer, value_.vast)
        writer.endObject()
    }

    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("DspCreative.TalbeVio").append(')')
    }
}
