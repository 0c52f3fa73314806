/*
 * Reads and writes SourcesData as a JSON object with nine keys, and keeps a bit mask of which keys
 * were read so that missing keys take the class's own constructor defaults. Parsing walks the
 * object once and matches each name by its index in the options table. One shared adapter per
 * value type (String, Int, Boolean) decodes the values. When every key was seen, the primary
 * constructor is called; otherwise the Kotlin synthetic defaults constructor is looked up once,
 * cached and called with the mask. Writing emits all nine keys under the same names the options
 * table reads.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SourcesDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SourcesData>() {
    /**
     * Index order here drives the when branches in fromJson: position 8, "default", feeds
     * isDefault, and toJson writes the same name, so its output uses keys this table reads.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "file",
            "type",
            "height",
            "width",
            "label",
            "bitrate",
            "filesize",
            "framerate",
            "default",
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "file")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "height")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isDefault")

    @Volatile
    private var cachedConstructor: Constructor<SourcesData>? = null

    override fun fromJson(reader: JsonReader): SourcesData? {
        var file: String? = null
        var type: String? = null
        var height: Int? = null
        var width: Int? = null
        var label: String? = null
        var bitrate: Int? = null
        var filesize: Int? = null
        var framerate: Int? = null
        var isDefault: Boolean? = null
        // Starts with all 32 bits set, and each key read clears its own bit (file is bit 0 through
        // default at bit 8), so a bit still set means that parameter needs its default. A
        // duplicate key clears the same bit again, and its later value wins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone would leave the value unread, so skipValue consumes it,
                    // including any nested object or array.
                    reader.skipValue()
                }
                0 -> {
                    file = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    height = intAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    width = intAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    label = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    bitrate = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    filesize = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    framerate = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    isDefault = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // With all nine keys read, bits 0-8 are clear and the higher bits stay set: -1 with 0x1FF
        // cleared is 0xfffffe00. Example: only file and type present gives 0xfffffffc, so the
        // reflective branch runs. A key present with JSON null still clears its bit, so null is
        // passed instead of the default.
        return if (mask0 == 0xfffffe00.toInt()) {
            // All parameters present, invoke constructor directly.
            SourcesData(
                file = file,
                type = type,
                height = height,
                width = width,
                label = label,
                bitrate = bitrate,
                filesize = filesize,
                framerate = framerate,
                isDefault = isDefault
            )
        } else {
            // Reflectively invoke constructor, as some parameters may be missing.
            val localConstructor = this.cachedConstructor ?: SourcesData::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.cachedConstructor = it }
            // The arguments match the synthetic constructor: nine values, the Int mask, and a null
            // marker. The constructor reads bits 0-8 of the mask to choose which arguments to
            // replace with defaults, so the argument order must follow the bit order.
            localConstructor.newInstance(
                file, // 0
                type, // 1
                height, // 2
                width, // 3
                label, // 4
                bitrate, // 5
                filesize, // 6
                framerate, // 7
                isDefault, // 8
                mask0,
                null
            )
        }
    }

    /**
     * fromJson builds an object or throws, never returning null for a JSON object, and this method
     * rejects null, so nullable uses need the adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SourcesData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("file")
        stringAdapter.toJson(writer, value_.file)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("bitrate")
        intAdapter.toJson(writer, value_.bitrate)
        writer.name("filesize")
        intAdapter.toJson(writer, value_.filesize)
        writer.name("framerate")
        intAdapter.toJson(writer, value_.framerate)
        writer.name("default")
        booleanAdapter.toJson(writer, value_.isDefault)
        writer.endObject()
    }

    /**
     * 33 is the exact length of the result: 21 characters for the prefix, 11 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("SourcesData").append(')')
        }
}
