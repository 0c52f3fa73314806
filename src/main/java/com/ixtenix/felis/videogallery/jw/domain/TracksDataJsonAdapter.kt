/*
 * Reads and writes TracksData as a JSON object with the keys file and kind. It uses the same mask
 * scheme as the sources adapter: each key read clears one bit, and any bit left set sends
 * construction through the cached synthetic defaults constructor.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TracksDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TracksData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("file",
            "kind")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "file")

    @Volatile
    private var cachedConstructor: Constructor<TracksData>? = null

    override fun fromJson(reader: JsonReader): TracksData? {
        var file: String? = null
        var kind: String? = null
        // Bit 0 stands for file and bit 1 for kind.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    file = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    kind = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, so both keys were read. Both properties
        // default to null, so a missing key and an explicit null produce the same object.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters present, invoke constructor directly.
            TracksData(
                file = file,
                kind = kind
            )
        } else {
            // Reflectively invoke constructor, as some parameters may be missing.
            val localConstructor = this.cachedConstructor ?: TracksData::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.cachedConstructor = it }
            // Example: JSON with only kind gives the mask 0xfffffffe. Bit 0 is still set, so the
            // constructor uses the default for file and ignores the null passed at position 0.
            localConstructor.newInstance(
                file, // 0
                kind, // 1
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TracksData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("file")
        stringAdapter.toJson(writer, value_.file)
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.endObject()
    }

    /**
     * 32 is the exact length of the result: 21 for the prefix, 10 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("TracksData").append(')')
        }
}
