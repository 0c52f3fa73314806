package com.ixtenix.felis.videogallery.jw.domain

import S5.a_2
import dn.C_2
import dn.J_2
import dn.O_2
import dn.q_2
import dn.w_2
import app.moshi.e_2
import java.lang.reflect.Constructor

/**
 * The keys "mediaid", "feedid" and "pubdate" are all lowercase. toJson writes the same keys, so
 * its output reads back.
 */
class PlaylistDataJsonAdapter(moshi: J_2) : q_2<PlaylistData>() {
    /**
     * Cached after the first lookup. Concurrent first calls may each do the lookup, which only
     * repeats the same result.
     */
    @Volatile
    private var constructorRef: Constructor<PlaylistData>? = null

    private val options: a_2 = a_2.b(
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
     * This adapter serves all seven String fields, not only title.
     */
    private val stringAdapter: q_2<String?> = moshi.c(
        String::class.java,
        emptySet(),
        "title"
    )

    private val imagesAdapter: q_2<List<ImageData>?> = moshi.c(
        O_2.f(List::class.java, ImageData::class.java),
        emptySet(),
        "images"
    )

    /**
     * Also used for pubdate, which has the same nullable Int type.
     */
    private val durationAdapter: q_2<Int?> = moshi.c(
        Int::class.javaObjectType,
        emptySet(),
        "duration"
    )

    private val sourcesAdapter: q_2<List<SourcesData>?> = moshi.c(
        O_2.f(List::class.java, SourcesData::class.java),
        emptySet(),
        "sources"
    )

    private val tracksAdapter: q_2<List<TracksData>?> = moshi.c(
        O_2.f(List::class.java, TracksData::class.java),
        emptySet(),
        "tracks"
    )

    override fun fromJson(reader: w_2): PlaylistData {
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
        reader.h()
        while (reader.n()) {
            // Branch numbers are positions in options. Reordering that list means renumbering
            // these branches and their mask bits together.
            when (reader.H(options)) {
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
                    reader.K()
                    reader.M()
                }
            }
        }
        reader.l()
        // -4096 is -1 with the low twelve bits (0xFFF) cleared, meaning every key was read.
        // Missing only tracks leaves bit 0x800 set, giving -2048 and the defaults constructor. A
        // key sent as JSON null also clears its bit and passes null, which equals the default
        // here.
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
                e_2.c
            ).also { constructorRef = it }
        // Arguments follow the lookup order: twelve fields, then mask, then null. The two Int?
        // fields are boxed Integer in the constructor, which is why the lookup uses javaObjectType
        // and not the primitive int.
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

    override fun toJson(writer: C_2, value: PlaylistData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All twelve keys are written on each call, in a fixed order, whatever the values.
        writer.h()
        writer.p("title")
        stringAdapter.toJson(writer, value.title)
        writer.p("mediaid")
        stringAdapter.toJson(writer, value.mediaId)
        writer.p("link")
        stringAdapter.toJson(writer, value.link)
        writer.p("image")
        stringAdapter.toJson(writer, value.image)
        writer.p("images")
        imagesAdapter.toJson(writer, value.images)
        writer.p("feedid")
        stringAdapter.toJson(writer, value.feedid)
        writer.p("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.p("pubdate")
        durationAdapter.toJson(writer, value.pubdate)
        writer.p("description")
        stringAdapter.toJson(writer, value.description)
        writer.p("tags")
        stringAdapter.toJson(writer, value.tags)
        writer.p("sources")
        sourcesAdapter.toJson(writer, value.sources)
        writer.p("tracks")
        tracksAdapter.toJson(writer, value.tracks)
        writer.m()
    }

    override fun toString(): String {
        // 34 is the exact length of "GeneratedJsonAdapter(PlaylistData)".
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("PlaylistData")
            append(')')
        }
    }
}
