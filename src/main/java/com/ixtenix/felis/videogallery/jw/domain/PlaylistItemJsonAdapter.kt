/*
 * Reads and writes PlaylistItem as a JSON object for Moshi. fromJson matches each key against a
 * fixed options table and reads every known value with one shared String adapter. It records which
 * keys appeared in a bit mask. When all four keys appeared it calls the plain constructor;
 * otherwise it calls a reflected Kotlin default-argument constructor. toJson writes the four
 * properties back under the same JSON names.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PlaylistItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlaylistItem>() {
  /**
   * Index order must match the when branches in fromJson: 0 mediaid, 1 title, 2 feedid, 3
   * thumbnailUrl.
   */
  private val options: Options = Options.of("mediaid",
      "title",
      "feedid",
      "thumbnailUrl")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "mediaId")

  /**
   * Reflected constructor, cached lazily; concurrent first calls may each look it up and store it.
   */
  @Volatile
  private var constructorRef: Constructor<PlaylistItem>? = null

  override fun fromJson(reader: JsonReader): PlaylistItem {
    var mediaId: String? = null
    var title: String? = null
    var feedId: String? = null
    var thumbnailUrl: String? = null
    // All bits start set, meaning "use default", and reading a key clears its bit; for example, if
    // only title is present the mask ends at 0xfffffffd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          mediaId = stringAdapter.fromJson(reader)
          // A key present with a JSON null still clears its bit, so null is passed rather than the
          // default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          feedId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          thumbnailUrl = stringAdapter.fromJson(reader)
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
    // This holds only when all four low bits are cleared; for example, a missing thumbnailUrl
    // leaves 0xfffffff8 and falls through to the reflective path.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PlaylistItem(
          mediaId = mediaId,
          title = title,
          feedId = feedId,
          thumbnailUrl = thumbnailUrl
      )
    }
    val localConstructor: Constructor<PlaylistItem> = this.constructorRef ?:
        PlaylistItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask tells the default-argument constructor which parameters to replace with their
    // declared defaults, and the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        mediaId,
        title,
        feedId,
        thumbnailUrl,
        mask0,
        null
    )
  }

  /**
   * Names are emitted in a fixed order, and each property is handed to the string adapter even
   * when it is null.
   */
  override fun toJson(writer: JsonWriter, value: PlaylistItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mediaid")
    stringAdapter.toJson(writer, value.mediaId)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("feedid")
    stringAdapter.toJson(writer, value.feedId)
    writer.name("thumbnailUrl")
    stringAdapter.toJson(writer, value.thumbnailUrl)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PlaylistItem)"
}
