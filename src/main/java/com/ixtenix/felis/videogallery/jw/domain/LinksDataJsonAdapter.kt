/*
 * Reads and writes LinksData as a JSON object with the keys first, last, next and previous, all
 * through one nullable string adapter. fromJson records in a bitmask which keys appeared. It
 * builds the object with the primary constructor only when all four keys appeared. Otherwise it
 * uses the cached reflective default-arguments constructor, so each absent link takes its declared
 * default. toJson writes all four keys in a fixed order.
 */
package com.ixtenix.felis.videogallery.jw.domain

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LinksDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinksData>() {
    /**
     * This order fixes the indices that selectName returns: 0 is first, 1 is last, 2 is next and 3
     * is previous.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("first", "last", "next",
        "previous")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "first")

    @Volatile
    private var constructorRef: Constructor<LinksData>? = null

    public override fun fromJson(reader: JsonReader): LinksData {
        // Bits 0 to 3 follow the option indices. Each read clears its bit, including a read of
        // JSON null.
        var mask0 = -1
        var first: String? = null
        var last: String? = null
        var next: String? = null
        var previous: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    first = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    last = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    next = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    previous = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // For example, if only next is present, mask0 is 0xfffffffb. The else path then passes
        // bits 0, 1 and 3 set, and those three fields take their defaults.
        if (mask0 == 0xfffffff0.toInt()) {
            return LinksData(
                first = first,
                last = last,
                next = next,
                previous = previous)
        } else {
            // The constructor takes four String slots, then the int mask, then the marker slot
            // that newInstance fills with null.
            val localConstructor: Constructor<LinksData> = this.constructorRef ?:
                    LinksData::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            return localConstructor.newInstance(
                first,
                last,
                next,
                previous,
                mask0,
                null)
        }
    }

    public override fun toJson(writer: JsonWriter, value: LinksData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are still passed to the adapter. Whether the null pairs appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("first")
        nullableStringAdapter.toJson(writer, value.first)
        writer.name("last")
        nullableStringAdapter.toJson(writer, value.last)
        writer.name("next")
        nullableStringAdapter.toJson(writer, value.next)
        writer.name("previous")
        nullableStringAdapter.toJson(writer, value.previous)
        writer.endObject()
    }

    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("LinksData").append(')') }
}
