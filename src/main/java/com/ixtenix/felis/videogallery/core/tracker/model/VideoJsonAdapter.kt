/*
 * Converts Video to and from JSON using seven keys, while Video's constructor has twelve
 * parameters. fromJson records each key it reads by clearing a bit in a mask. When all seven keys
 * appear, it calls the constructor with named arguments and lets the other five parameters
 * default. Otherwise it calls the reflective default-argument constructor with the mask. The five
 * parameters without keys are always defaulted on read, so a toJson followed by fromJson resets
 * them.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor
import tracking.PlaySource as VideoDetails
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class VideoJsonAdapter(moshi: Moshi) : JsonAdapter<Video>() {
    /**
     * The positions here give the selectName indexes 0 to 6 that fromJson handles.
     */
    private val options: Options = Options.of(
      "id", "duration", "secondsWatched",
      "maxPointsSeen", "playEventSent", "finishEventSent",
      "completeEventSent"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by duration and secondsWatched.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
      Long::class.javaPrimitiveType,
      emptySet(),
      "duration"
    )

    /**
     * Requested as a parameterized set of boxed Int, because a generic element type has to be
     * built with Types.newParameterizedType.
     */
    private val setIntAdapter: JsonAdapter<Set<Int>> = moshi.adapter(
      Types.newParameterizedType(
        MutableSet::class.java, Int::class.javaObjectType
      ),
      emptySet(), "maxPointsSeen"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
      Boolean::class.javaPrimitiveType,
      emptySet(), "playEventSent"
    )

    /**
     * Looked up once, on the first read with missing keys, and reused after that; there is no
     * lock, so concurrent first reads may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<Video>? = null
    override fun fromJson(reader: JsonReader): Video {
        var id: String? = null
        var duration = 0L
        var secondsWatched = 0L
        var maxPointsSeen: Set<Int>? = null
        var playEventSent = false
        var finishEventSent = false
        var completeEventSent = false

        // The bits match constructor parameter positions, not key order. Keys 0 to 3 clear bits 0
        // to 3, while the three event flags clear bits 8, 9 and 10, because they are the ninth to
        // eleventh parameters. Bits 4 to 7 and bit 11 are never cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Unlike the other keys, id has no null check, so a JSON null is kept as null
                    // and still counts as present.
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration",
                        "duration", reader
                    )
                    mask = mask and 0x2.inv()
                }

                2 -> {

                    secondsWatched =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "secondsWatched",
                            "secondsWatched",
                            reader
                        )
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    maxPointsSeen =
                        setIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "maxPointsSeen",
                            "maxPointsSeen",
                            reader
                        )
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    playEventSent =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "playEventSent",
                            "playEventSent",
                            reader
                        )
                    mask = mask and 0x100.inv()
                }

                5 -> {
                    finishEventSent =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "finishEventSent",
                            "finishEventSent",
                            reader
                        )
                    mask = mask and 0x200.inv()
                }

                6 -> {
                    completeEventSent =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "completeEventSent",
                            "completeEventSent",
                            reader
                        )
                    mask = mask and 0x400.inv()
                }


            }
        }
        reader.endObject()

        // Every serialized field was read; the remaining parameters keep their defaults
        if (mask == 0xFFFFF8F0.toInt()) {
             // Parameters left out of this call take their declared defaults, the same result the
             // mask path gives them.
             return Video(
                id,
                duration,
                secondsWatched,
                maxPointsSeen as MutableSet<Int>,
                playEventSent = playEventSent,
                finishEventSent = finishEventSent,
                completeEventSent = completeEventSent,
              )
        }
        // Missing fields are filled in by the synthetic constructor with defaults
        val localConstructor: Constructor<Video> = this.constructorRef
          ?: Video::class.java.getDeclaredConstructor(
            String::class.java,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Set::class.java,
            Long::class.javaPrimitiveType, String::class.java,
            VideoDetails::class.java, String::class.java,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
        // The 0L, the three nulls and the false fill the five parameters without keys. Their mask
        // bits stay set, so the constructor ignores these values and applies the defaults.
        // Example: with finishEventSent missing, the mask is 0xFFFFFAF0 and bit 9 is set, so
        // finishEventSent gets its default instead of the false held here. The trailing null fills
        // the marker parameter.
        return localConstructor.newInstance(
          id,
          duration,
          secondsWatched,
          maxPointsSeen,
          0L,
          null,
          null,
          null,
          playEventSent,
          finishEventSent,
          completeEventSent,
          false,
          mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Video?) {
        // A null value throws here, so a nullable value must go through an adapter wrapped with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("secondsWatched")
        longAdapter.toJson(writer, value_.secondsWatched)
        writer.name("maxPointsSeen")
        setIntAdapter.toJson(writer, value_.maxPointsSeen)
        writer.name("playEventSent")
        booleanAdapter.toJson(writer, value_.playEventSent)
        writer.name("finishEventSent")
        booleanAdapter.toJson(writer, value_.finishEventSent)
        writer.name("completeEventSent")
        booleanAdapter.toJson(writer, value_.completeEventSent)
        writer.endObject()
    }

    override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Video").append(')')
    }
}
