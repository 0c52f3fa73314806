/*
 * Converts PlaylistData to and from a twelve-key JSON object through delegate Moshi adapters.
 * fromJson reads keys in any order, dispatches each by its index in a fixed option table and
 * clears a matching bit in an int mask. When every key was seen it calls the primary constructor.
 * Otherwise it calls the synthetic defaults constructor, which is found by reflection on first
 * need and cached. toJson writes all twelve keys in a fixed order, so the option table, the when
 * branches, the mask bits and the constructor arguments must stay in step.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaylistDataJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistData>() {
    /**
     * Holds the defaults constructor once found. It is volatile so other threads see the cached
     * reference, and concurrent first lookups simply find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PlaylistData>? = null

    /**
     * Index n pairs with mask bit 1 shl n, from title at 0x1 to tracks at 0x800. The name mediaid
     * maps to the mediaId property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "mediaid",
        "link",
        "image",
        "images",
        "feedid",
        "duration",
        "pubdate",
        "description",
        "tags",
        "sources",
        "tracks"
    )

    /**
     * Shared by all six string fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    private val imagesAdapter: JsonAdapter<List<ImageData>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ImageData::class.java),
        emptySet(),
        "images"
    )

    /**
     * A boxed Int adapter, so a JSON null yields null rather than a failure. It also reads and
     * writes pubdate.
     */
    private val durationAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "duration"
    )

    /**
     * List adapters are requested with parameterized types so each element is decoded as
     * SourcesData here and as TracksData below.
     */
    private val sourcesAdapter: JsonAdapter<List<SourcesData>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SourcesData::class.java),
        emptySet(),
        "sources"
    )

    private val tracksAdapter: JsonAdapter<List<TracksData>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TracksData::class.java),
        emptySet(),
        "tracks"
    )

    /**
     * The mask starts as all ones. Each key read clears its bit, even when its value is JSON null,
     * and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): PlaylistData {
        // Each bit still set marks a field that was not read and takes its default
        var mask = -1
        var title: String? = null
        var mediaId: String? = null
        var link: String? = null
        var image: String? = null
        var images: List<ImageData>? = null
        var feedId: String? = null
        var duration: Int? = null
        var pubDate: Int? = null
        var description: String? = null
        var tags: String? = null
        var sources: List<SourcesData>? = null
        var tracks: List<TracksData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not in the option table.
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    mediaId = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    link = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    image = stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    images = imagesAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    feedId = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    duration = durationAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    // pubdate goes through the same Int adapter as duration.
                    pubDate = durationAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    tags = stringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    sources = sourcesAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    tracks = tracksAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }

                -1 -> {
                    // Unknown keys are skipped together with their entire values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4096 is -1 with the low twelve bits (0xFFF) cleared, meaning every key was present and
        // no defaults are needed.
        if (mask == -4096) {
            return PlaylistData(
                title,
                mediaId,
                link,
                image,
                images,
                feedId,
                duration,
                pubDate,
                description,
                tags,
                sources,
                tracks
            )
        }
        // Missing fields are filled in by the synthetic defaults constructor
        val constructor: Constructor<PlaylistData> = constructorRef
            ?: PlaylistData::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Each set bit in the mask makes the constructor use the default for that parameter, and
        // the null is the marker argument. For example, an entry with only title, mediaid and
        // duration leaves -1 with bits 0x1, 0x2 and 0x40 cleared, so the other nine parameters
        // take their null defaults.
        return constructor.newInstance(
            title,
            mediaId,
            link,
            image,
            images,
            feedId,
            duration,
            pubDate,
            description,
            tags,
            sources,
            tracks,
            mask,
            null
        )
    }

    /**
     * Null input throws; wrap this adapter with nullSafe to write JSON null. All twelve keys are
     * written in the same order as the option table.
     */
    override fun toJson(writer: JsonWriter, value: PlaylistData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("mediaid")
        stringAdapter.toJson(writer, value.mediaId)
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("feedid")
        stringAdapter.toJson(writer, value.feedid)
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("pubdate")
        // pubdate is written with the Int adapter it shares with duration.
        durationAdapter.toJson(writer, value.pubdate)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("tags")
        stringAdapter.toJson(writer, value.tags)
        writer.name("sources")
        sourcesAdapter.toJson(writer, value.sources)
        writer.name("tracks")
        tracksAdapter.toJson(writer, value.tracks)
        writer.endObject()
    }

    /**
     * Capacity 34 equals the length of GeneratedJsonAdapter(PlaylistData): 21 + 12 + 1 characters.
     */
    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("PlaylistData")
            append(')')
        }
    }
}
