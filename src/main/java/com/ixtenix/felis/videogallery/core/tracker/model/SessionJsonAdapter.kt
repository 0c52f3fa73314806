/*
 * Converts Session to and from a JSON object keyed source, url, uniqueVideos, completedVideos,
 * totalPlayTime and elapsedTime, using a parameterized set adapter for uniqueVideos. fromJson
 * records in a bit mask which of the five constructor properties appeared. It builds through the
 * plain constructor when all did, otherwise through a cached reflective default-arguments
 * constructor, then assigns elapsedTime to the result. toJson writes every key in the fixed order
 * shown.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionJsonAdapter(moshi: Moshi) : JsonAdapter<Session>() {
    @JvmField
    val options = JsonReader.Options.of(
        "source",
        "url",
        "uniqueVideos",
        "completedVideos",
        "totalPlayTime",
        "elapsedTime"
    )

    @JvmField
    val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "source")

    /**
     * The parameterized type lets Moshi pick its collection adapter for a set of strings rather
     * than for a raw set.
     */
    @JvmField
    val setOfStringAdapter = moshi.adapter<MutableSet<String>>(Types.newParameterizedType(MutableSet::class.java, String::class.java), emptySet(), "uniqueVideos")

    @JvmField
    val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "completedVideos")

    @Volatile
    @JvmField
    var constructorRef: Constructor<Session>? = null

    override fun fromJson(reader: JsonReader): Session {
        var source: String? = null
        var url: String? = null
        // This is nullable although the property is not: null means the key was absent, and the
        // default-arguments constructor then supplies a new empty set.
        var uniqueVideos: MutableSet<String>? = null
        var completedVideos = 0L
        var totalPlayTime = 0L
        var elapsedTime: Long? = null
        // Bits: source 0x1, url 0x2, uniqueVideos 0x4, completedVideos 0x8, totalPlayTime 0x10;
        // all start set.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    source = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    // A JSON null for the set is rejected rather than being turned into an empty
                    // set.
                    uniqueVideos =
                        setOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueVideos", "uniqueVideos", reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    completedVideos =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completedVideos", "completedVideos", reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    totalPlayTime =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPlayTime", "totalPlayTime", reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> elapsedTime =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
            }
        }
        reader.endObject()
        val result: Session
        // Clearing all five bits gives -32. Example: with only completedVideos and totalPlayTime
        // present, the mask is -1 & ~0x8 & ~0x10 = -25, so source, url and uniqueVideos take their
        // defaults in the else branch.
        if (mask0 == -32) {
            // The cast holds because bit 0x4 is cleared only after a non-null set was assigned to
            // uniqueVideos.
            result = Session(
                source,
                url,
                uniqueVideos as MutableSet<String>,
                completedVideos,
                totalPlayTime
            )
        } else {
            // Some properties were absent: the synthetic default constructor fills them in
            val localConstructor = constructorRef ?: Session::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                MutableSet::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // uniqueVideos may be null here; its set bit tells the constructor to use the default
            // instead.
            result = localConstructor.newInstance(source, url, uniqueVideos, completedVideos, totalPlayTime, mask0, null)
        }
        result.elapsedTime = elapsedTime ?: result.elapsedTime
        return result
    }

    override fun toJson(writer: JsonWriter, value: Session?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("uniqueVideos")
        setOfStringAdapter.toJson(writer, value.uniqueVideos)
        writer.name("completedVideos")
        longAdapter.toJson(writer, value.completedVideos)
        writer.name("totalPlayTime")
        longAdapter.toJson(writer, value.totalPlayTime)
        writer.name("elapsedTime")
        longAdapter.toJson(writer, value.elapsedTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Session)"
}
