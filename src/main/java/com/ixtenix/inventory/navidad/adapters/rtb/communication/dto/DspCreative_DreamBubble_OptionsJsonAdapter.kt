/*
 * Converts DspCreative.DreamBubble.Options to and from a JSON object with keys width, height and
 * heightScale, where heightScale maps to the overlayUrl property. fromJson records in a bitmask
 * which keys appeared. When all three appeared it calls the three-argument constructor. Otherwise
 * it calls the reflective default-argument constructor, which is cached in constructorRef, so
 * absent keys take their defaults.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DspCreative_DreamBubble_OptionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.DreamBubble.Options>() {
    /**
     * The key order fixes the indexes that selectName returns: 0 for width, 1 for height and 2 for
     * heightScale.
     */
    private val options: Options = Options.of("width", "height", "heightScale")

    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "width")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "overlayUrl")

    @Volatile
    private var constructorRef: Constructor<DspCreative.DreamBubble.Options>? = null

    override fun toString(): String {
        // 53 is the exact length: 21 characters for the prefix, 31 for the class name and 1 for
        // the closing parenthesis.
        return buildString(53) {
            append("GeneratedJsonAdapter(")

            append("DspCreative.DreamBubble.Options")
            append(')')

        }
    }

    @Suppress("unused")
    override fun toJson(writer: JsonWriter, value_: DspCreative.DreamBubble.Options?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        integerAdapter.toJson(writer, value_.width)
        writer.name("height")
        integerAdapter.toJson(writer, value_.height)
        writer.name("heightScale")
        doubleAdapter.toJson(writer, value_.overlayUrl)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): DspCreative.DreamBubble.Options {
        var localConstructorRef = constructorRef
        var width: Int? = null
        var height: Int? = null
        var overlayUrl: Double? = null
        // All bits start set, and bit i is cleared when the key at options index i is read. A key
        // sent as JSON null still clears its bit, so null is passed instead of the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    width = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1 .inv()
                }
                1 -> {
                    height = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2 .inv()
                }
                2 -> {
                    overlayUrl = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4 .inv()
                }
            }
        }

        reader.endObject()
        // Every property was present, so no defaults are needed.
        if (mask0 == (0x1.inv() and 0x2 .inv() and 0x4 .inv())) {
            return DspCreative.DreamBubble.Options(
                width,
                height,
                overlayUrl)
        } else {
            // Example: if only width is present, mask0 = -1 and not 1 = -2, which differs from the
            // all-present value -8. Set bits 1 and 2 give height and heightScale their defaults.
            val localConstructor = localConstructorRef
            val constructor = localConstructor
                ?: DspCreative.DreamBubble.Options::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Double::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }

            // The trailing null fills the DefaultConstructorMarker parameter.
            return constructor.newInstance(width, height, overlayUrl, mask0, null)
        }
    }
}
