/*
 * Converts VideoFinishData to and from a JSON object with three keys, using one shared long
 * adapter and one string adapter. fromJson records each key it reads in a bit mask. When all three
 * keys appear, it calls the primary constructor. Otherwise it calls the Kotlin default-argument
 * constructor, found by reflection, and passes the mask so that absent fields take their declared
 * defaults. toJson always writes all three keys.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class VideoFinishDataJsonAdapter(moshi: Moshi) : JsonAdapter<VideoFinishData>() {
    /**
     * The key order here sets the indexes that selectName returns, which are 0, 1 and 2 in the
     * when below.
     */
    private val options: Options = Options.of(
      "totalVideoPlayTime",
      "uniqueVideoSecondsPlayed",
      "exitReason"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
      Long::class.javaPrimitiveType, emptySet(),
      "totalVideoPlayTime"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "exitReason")

    /**
     * Looked up on the first read that needs defaults and reused after that; there is no lock, so
     * concurrent first reads may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<VideoFinishData>? = null
    override fun fromJson(reader: JsonReader): VideoFinishData {
        var totalVideoPlayTime = 0L
        var uniqueVideoSecondsPlayed = 0L
        var exitReason: String? = null
        // Starts with all bits set, and reading key 0, 1 or 2 clears that bit; a bit still set
        // later means its constructor parameter takes its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra JSON fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null is rejected through Util.unexpectedNull instead of
                    // being replaced by the default; only an absent key gets the default.
                    totalVideoPlayTime =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "totalVideoPlayTime",
                            "totalVideoPlayTime", reader
                        )
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    uniqueVideoSecondsPlayed =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "uniqueVideoSecondsPlayed",
                            "uniqueVideoSecondsPlayed", reader
                        )
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    exitReason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "exitReason",
                        "exitReason", reader
                    )
                    mask = mask and 0x4.inv()
                }

            }
        }
        reader.endObject()
        // Every field was read, so the primary constructor can be used directly
        if (mask == 0xfffffff8.toInt()) {
            return VideoFinishData(
                totalVideoPlayTime,
                uniqueVideoSecondsPlayed,
                exitReason as String
            )
        }
        // Missing fields are filled in by the synthetic constructor with defaults
        val localConstructor: Constructor<VideoFinishData> = this.constructorRef
          ?: VideoFinishData::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                  String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
        // Example: if only exitReason is missing, the mask is -1 with bits 0 and 1 cleared, which
        // is 0xfffffffc. Bit 2 stays set, so the null passed for exitReason is replaced by the
        // empty-string default. The final null fills the marker parameter.
        return localConstructor.newInstance(
          totalVideoPlayTime,
          uniqueVideoSecondsPlayed,
          exitReason,
          mask,
          null
        )
    }

    override fun toJson(writer: JsonWriter, value_: VideoFinishData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalVideoPlayTime")
        longAdapter.toJson(writer, value_.totalVideoPlayTime)
        writer.name("uniqueVideoSecondsPlayed")
        longAdapter.toJson(writer, value_.uniqueVideoSecondsPlayed)
        writer.name("exitReason")
        stringAdapter.toJson(writer, value_.exitReason)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("VideoFinishData").append(')')
    }
}
