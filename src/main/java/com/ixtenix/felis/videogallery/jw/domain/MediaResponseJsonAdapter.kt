/*
 * Converts MediaResponse to and from a JSON object through delegate Moshi adapters. fromJson walks
 * the object's keys once and matches each against a fixed option table by index. It reads each
 * value with a delegate adapter and clears one bit of an int mask per field seen. The mask then
 * picks between the plain constructor and a defaults constructor, which is found by reflection
 * once and cached. toJson writes the seven keys in a fixed order through the same delegates.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are resolved from the given Moshi once, when the adapter is built, and are
 * reused on every call.
 */
class MediaResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MediaResponse>() {
    /**
     * Caches the defaults constructor once it is found. It is volatile so a reference stored by
     * one thread is seen by others, and concurrent first calls just repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MediaResponse>? = null

    /**
     * Option indexes 0 to 6 must line up with the when branches in fromJson and with mask bits 0x1
     * to 0x40. The JSON names feedid and feed_instance_id map to the properties feedId and
     * feedInstanceId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "description",
        "kind",
        "feedid",
        "links",
        "playlist",
        "feed_instance_id"
    )

    /**
     * One String adapter serves all five string fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    private val linksDataAdapter: JsonAdapter<LinksData?> = moshi.adapter(
        LinksData::class.java,
        emptySet(),
        "links"
    )

    /**
     * Requested with a parameterized List type so each element is decoded as PlaylistData.
     */
    private val playlistAdapter: JsonAdapter<List<PlaylistData>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PlaylistData::class.java),
        emptySet(),
        "playlist"
    )

    override fun fromJson(reader: JsonReader): MediaResponse {
        // Each bit still set marks a field that was not read and takes its default
        var mask = -1
        // Every local starts null, matching every constructor default, so an absent key and a JSON
        // null end with the same value.
        var title: String? = null
        var description: String? = null
        var kind: String? = null
        var feedId: String? = null
        var links: LinksData? = null
        var playlist: List<PlaylistData>? = null
        var feedInstanceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option index, or -1 for a key not in the table. A repeated
            // key is read again and the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is JSON null, because the key
                    // was present.
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    kind = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    feedId = stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    links = linksDataAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    playlist = playlistAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    feedInstanceId = stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                -1 -> {
                    // Unknown keys are dropped together with their whole value, whether nested or
                    // not.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with the low seven bits cleared, so all seven keys were seen and the primary
        // constructor can take every value directly.
        if (mask == -128) {
            return MediaResponse(title, description, kind, feedId, links, playlist, feedInstanceId)
        }
        // Missing fields are filled in by the synthetic defaults constructor
        val constructor: Constructor<MediaResponse> = constructorRef
            ?: MediaResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                LinksData::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Each set bit in the mask tells the synthetic constructor to use the default for that
        // parameter, and the trailing null fills the marker parameter. For example, JSON with only
        // title and playlist leaves bits 0x2, 0x4, 0x8, 0x10 and 0x40 set, so those five
        // parameters take their null defaults.
        return constructor.newInstance(
            title,
            description,
            kind,
            feedId,
            links,
            playlist,
            feedInstanceId,
            mask,
            null
        )
    }

    /**
     * A null value throws instead of writing JSON null. Callers who want null output must wrap
     * this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: MediaResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are written in this fixed order whatever their values, and null
        // properties are passed to the delegates as null.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("kind")
        stringAdapter.toJson(writer, value.kind)
        writer.name("feedid")
        stringAdapter.toJson(writer, value.feedId)
        writer.name("links")
        linksDataAdapter.toJson(writer, value.links)
        writer.name("playlist")
        playlistAdapter.toJson(writer, value.playlist)
        writer.name("feed_instance_id")
        stringAdapter.toJson(writer, value.feedInstanceId)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact length of GeneratedJsonAdapter(MediaResponse): 21 + 13 + 1
     * characters.
     */
    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(")
            append("MediaResponse")
            append(')')
        }
    }
}
