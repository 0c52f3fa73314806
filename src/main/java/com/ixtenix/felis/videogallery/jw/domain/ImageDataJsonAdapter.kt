/*
 * Reads and writes ImageData as a JSON object with the keys src, width and type. One nullable
 * string adapter serves both src and type. fromJson clears one bitmask bit for each key it reads.
 * If all three keys appeared, it uses the primary constructor. Otherwise it uses the reflective
 * default-arguments constructor, which fills each absent field from its declared default. toJson
 * writes all three keys.
 */
package com.ixtenix.felis.videogallery.jw.domain

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImageDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImageData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("src", "width", "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "src")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "width")

    @Volatile
    private var constructorRef: Constructor<ImageData>? = null

    public override fun fromJson(reader: JsonReader): ImageData {
        // Bits 0, 1 and 2 stand for src, width and type. A value of -1 means none of them has been
        // read yet.
        var mask0 = -1
        var src: String? = null
        var width: Int? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    src = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // This matches only when all three keys appeared. For example, src and width alone give
        // 0xfffffffc, so the else path passes bit 2 set and type takes its default.
        if (mask0 == 0xfffffff8.toInt()) {
            return ImageData(
                src = src,
                width = width,
                type = type)
        } else {
            // The parameter types mirror the three fields, followed by the int mask and the marker
            // slot, which receives null.
            val localConstructor: Constructor<ImageData> = this.constructorRef ?:
                    ImageData::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                src,
                width,
                type,
                mask0,
                null)
        }
    }

    public override fun toJson(writer: JsonWriter, value: ImageData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("src")
        nullableStringAdapter.toJson(writer, value.src)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value.width)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * The capacity of 31 is the exact length of the result: 21 for the prefix, 9 for ImageData and
     * 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ImageData").append(')') }
}
