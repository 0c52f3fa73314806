/*
 * Reads and writes ContentData as a JSON object with the keys playlistId and featured. It uses
 * string and boolean adapters that it gets from Moshi when the adapter is built. fromJson accepts
 * the keys in any order and keeps their values in locals. It records in a bitmask whether featured
 * appeared. If featured appeared, it calls the primary constructor. If featured was absent, it
 * calls Kotlin's default-arguments constructor so that the declared default applies. toJson writes
 * both keys.
 */
package com.ixtenix.felis.videogallery.jw.domain

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContentData>() {
    /**
     * selectName returns an index into this list, so branch 0 is playlistId and branch 1 is
     * featured.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("playlistId", "featured")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "playlistId")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "featured")

    @Volatile
    private var constructorRef: Constructor<ContentData>? = null

    public override fun fromJson(reader: JsonReader): ContentData {
        var playlistId: String? = null
        var featured: Boolean? = null
        // All bits set means every parameter takes its default. Reading a key clears that
        // parameter's bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> playlistId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("playlistId", "playlistId", reader)
                1 -> {
                    featured = booleanAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null, so an explicit null featured stays
                    // null instead of becoming false.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"playlistId":"a"} leaves mask0 at -1, so the else path runs and featured
        // becomes false.
        if (mask0 == 0xfffffffd.toInt()) {
            return ContentData(
                playlistId = playlistId ?: throw Util.missingProperty("playlistId", "playlistId",
                    reader),
                featured = featured)
        } else {
            val localConstructor: Constructor<ContentData> = this.constructorRef ?:
                    ContentData::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                playlistId ?: throw Util.missingProperty("playlistId", "playlistId", reader),
                featured,
                mask0,
                null)
        }
    }

    public override fun toJson(writer: JsonWriter, value: ContentData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playlistId")
        stringAdapter.toJson(writer, value.playlistId)
        writer.name("featured")
        booleanAdapter.toJson(writer, value.featured)
        writer.endObject()
    }

    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ContentData").append(')') }
}
