/*
 * Converts DspCreative.TalbeVio to and from a JSON object whose gridButton, mraid and video keys
 * hold nested objects, handing each one to the adapter Moshi supplies for GridButton, Mraid or
 * Vast. gridButton is required, so a JSON null or an absent key throws. mraid and video are
 * optional and are tracked in a bitmask. When both appear, the three-argument constructor is
 * called. Otherwise the reflective default-argument constructor is looked up once, cached in
 * constructorRef and given the mask, so absent keys take their defaults. toJson writes the three
 * keys in a fixed order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DspCreative_TalbeVioJsonAdapter(moshi: Moshi) : JsonAdapter<DspCreative.TalbeVio>() {
    /**
     * The index order 0, 1, 2 must match the when branches in fromJson. Unknown keys give -1 and
     * are skipped along with their values.
     */
    private val options: Options =
        Options.of("gridButton", "mraid", "video")

    private val gridButtonAdapter: JsonAdapter<DspCreative.TalbeVio.GridButton> =
        moshi.adapter<DspCreative.TalbeVio.GridButton>(DspCreative.TalbeVio.GridButton::class.java,
            emptySet(), "imageButton")

    private val mraidAdapter: JsonAdapter<DspCreative.TalbeVio.Mraid?> =
        moshi.adapter<DspCreative.TalbeVio.Mraid>(DspCreative.TalbeVio.Mraid::class.java,
            emptySet(), "mraid")

    private val vastAdapter: JsonAdapter<DspCreative.TalbeVio.Vast?> =
        moshi.adapter<DspCreative.TalbeVio.Vast>(DspCreative.TalbeVio.Vast::class.java,
            emptySet(), "vast")

    @Volatile
    private var constructorRef: Constructor<DspCreative.TalbeVio>? = null

    override fun toString(): String {
        return buildString(44) {
            append("GeneratedJsonAdapter(")

            append("DspCreative.TalbeVio")
            append(')')

        }
    }

    @Suppress("unused")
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

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio {
        var localConstructorRef = constructorRef
        var imageButton: DspCreative.TalbeVio.GridButton? = null
        var mraid: DspCreative.TalbeVio.Mraid? = null
        var vast: DspCreative.TalbeVio.Vast? = null
        // Only bits 1 and 2 are ever cleared. Bit 0 stays set because reading gridButton never
        // touches the mask.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    imageButton = gridButtonAdapter.fromJson(reader)
                    if (imageButton == null) {
                        throw Util.unexpectedNull(
                            "imageButton", "gridButton", reader)
                    }
                }
                1 -> {
                    // A JSON null is accepted here and still clears bit 1, so null is passed
                    // instead of the default.
                    mraid = mraidAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2 .inv()
                }
                2 -> {
                    vast = vastAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4 .inv()
                }
            }
        }

        reader.endObject()
        // Every optional property was present, so no defaults are needed.
        if (mask0 == (0x0.inv() and 0x2 .inv() and 0x4 .inv())) {
            if (imageButton == null) {
                throw Util.missingProperty("imageButton", "gridButton", reader)
            }

            return DspCreative.TalbeVio(
                imageButton,
                mraid,
                vast
            )
        } else {
            // Example: with only gridButton and mraid present, mask0 = -1 and not 2 = -3, which
            // differs from the all-present value -7. Set bit 2 then gives vast its default.
            val localConstructor = localConstructorRef
            val constructor = localConstructor
                ?: DspCreative.TalbeVio::class.java.getDeclaredConstructor(
                    DspCreative.TalbeVio.GridButton::class.java,
                    DspCreative.TalbeVio.Mraid::class.java,
                    DspCreative.TalbeVio.Vast::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }

            // This check runs after the lookup, so a missing gridButton still leaves the
            // constructor cached before the exception is thrown.
            if (imageButton == null) {
                throw Util.missingProperty("imageButton", "gridButton", reader)
            }

            return constructor.newInstance(
                *arrayOf<Any?>(imageButton,
                    mraid,
                    vast,
                    mask0,
                    null)
            )
        }
    }
}
