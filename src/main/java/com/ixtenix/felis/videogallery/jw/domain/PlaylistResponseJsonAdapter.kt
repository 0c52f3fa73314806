/*
 * Reads and writes PlaylistResponse as JSON for Moshi. fromJson sends each key through the options
 * table to a String, LinksData or List<PlaylistItem> adapter and records the keys it saw in a bit
 * mask. It builds the object directly when all four keys were seen, or through the reflected
 * default-argument constructor otherwise. toJson writes the same four keys back.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PlaylistResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlaylistResponse>() {
  /**
   * Positions must match the when branches below: 0 id, 1 title, 2 links, 3 playlist.
   */
  private val options: Options = Options.of("id", "title", "links", "playlist")

  /**
   * Shared by id and title.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val linksDataAdapter: JsonAdapter<LinksData?> = moshi.adapter(LinksData::class.java,
      emptySet(), "links")

  /**
   * Parameterised as List<PlaylistItem>, so reading each element is delegated to the adapter Moshi
   * resolves for PlaylistItem.
   */
  private val playlistAdapter: JsonAdapter<List<PlaylistItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlaylistItem::class.java),
      emptySet(), "playlist")

  @Volatile
  private var constructorRef: Constructor<PlaylistResponse>? = null

  override fun fromJson(reader: JsonReader): PlaylistResponse {
    var id: String? = null
    var title: String? = null
    var links: LinksData? = null
    var playlist: List<PlaylistItem>? = null
    // -1 sets every bit, and keys 0..3 clear bits 0..3; for example, if only id and playlist are
    // present the mask ends at 0xfffffff6.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          links = linksDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          playlist = playlistAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed whole so the loop stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This needs exactly the low four bits cleared; any missing key takes the reflective path,
    // where that property gets its null default.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PlaylistResponse(
          id = id,
          title = title,
          links = links,
          playlist = playlist
      )
    }
    // The signature mirrors the Kotlin default-argument constructor: four properties, the Int
    // mask, then the marker type. It is cached after lookup.
    val localConstructor: Constructor<PlaylistResponse> = this.constructorRef ?:
        PlaylistResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        LinksData::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        id,
        title,
        links,
        playlist,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: PlaylistResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("links")
    linksDataAdapter.toJson(writer, value.links)
    writer.name("playlist")
    // The list is written by the same parameterised adapter used for reading.
    playlistAdapter.toJson(writer, value.playlist)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PlaylistResponse)"
}
