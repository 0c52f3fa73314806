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
 * JSON keys differ from property names: feedId is read and written as "feedid", feedInstanceId as
 * "feed_instance_id". toJson uses the same spellings as fromJson, so its output reads back.
 */
class MediaResponseJsonAdapter(moshi: J_2) : q_2<MediaResponse>() {
    /**
     * The constructor is looked up once and cached. Concurrent first calls may each do the lookup,
     * which only repeats the same result.
     */
    @Volatile
    private var constructorRef: Constructor<MediaResponse>? = null

    private val options: a_2 = a_2.b(
        "title",
        "description",
        "kind",
        "feedid",
        "links",
        "playlist",
        "feed_instance_id"
    )

    /**
     * This adapter serves all five String fields, not only title.
     */
    private val stringAdapter: q_2<String?> = moshi.c(
        String::class.java,
        emptySet(),
        "title"
    )

    private val linksDataAdapter: q_2<LinksData?> = moshi.c(
        LinksData::class.java,
        emptySet(),
        "links"
    )

    private val playlistAdapter: q_2<List<PlaylistData>?> = moshi.c(
        O_2.f(List::class.java, PlaylistData::class.java),
        emptySet(),
        "playlist"
    )

    override fun fromJson(reader: w_2): MediaResponse {
        // Each bit still set marks a field that was not read and takes its default
        var mask = -1
        var title: String? = null
        var description: String? = null
        var kind: String? = null
        var feedId: String? = null
        var links: LinksData? = null
        var playlist: List<PlaylistData>? = null
        var feedInstanceId: String? = null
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
                    reader.K()
                    reader.M()
                }
            }
        }
        reader.l()
        // All seven bits cleared is -1 without 0x7F, which is -128, so the plain constructor runs
        // and no reflection is needed. Reading only title gives -2 and takes the reflective path.
        // A key sent as JSON null still clears its bit.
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
                e_2.c
            ).also { constructorRef = it }
        // Arguments follow the lookup order: the seven fields, then mask, then null for the last
        // parameter.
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

    override fun toJson(writer: C_2, value: MediaResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, in a fixed order, whatever the value.
        writer.h()
        writer.p("title")
        stringAdapter.toJson(writer, value.title)
        writer.p("description")
        stringAdapter.toJson(writer, value.description)
        writer.p("kind")
        stringAdapter.toJson(writer, value.kind)
        writer.p("feedid")
        stringAdapter.toJson(writer, value.feedId)
        writer.p("links")
        linksDataAdapter.toJson(writer, value.links)
        writer.p("playlist")
        playlistAdapter.toJson(writer, value.playlist)
        writer.p("feed_instance_id")
        stringAdapter.toJson(writer, value.feedInstanceId)
        writer.m()
    }

    override fun toString(): String {
        // 35 is the exact length of "GeneratedJsonAdapter(MediaResponse)".
        return buildString(35) {
            append("GeneratedJsonAdapter(")
            append("MediaResponse")
            append(')')
        }
    }
}
