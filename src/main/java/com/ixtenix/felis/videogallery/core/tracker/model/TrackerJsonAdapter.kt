/*
 * Converts the base Tracker to and from a JSON object with the single key elapsedTime. toJson
 * writes only that key, so the transient startTime is not serialized. A newly built Tracker sets
 * startTime from SystemClock.elapsedRealtime at read time. When elapsedTime is missing, fromJson
 * calls a cached reflective default-arguments constructor so the declared default of 0 applies.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackerJsonAdapter(moshi: Moshi) : JsonAdapter<Tracker>() {
    @JvmField
    val options = JsonReader.Options.of("elapsedTime")

    @JvmField
    val longAdapter =
        moshi.adapter<Long>(Long::class.java, emptySet(), "elapsedTime")

    @Volatile
    @JvmField
    var constructorRef: Constructor<Tracker>? = null

    override fun fromJson(reader: JsonReader): Tracker {
        var elapsedTime = 0L
        // Bit 0x1 stays set unless elapsedTime is read; -2 means it was read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit null throws rather than falling back to 0.
                    elapsedTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
                    mask0 = mask0 and 0x1.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return Tracker(elapsedTime)
        }
        // The property was absent: the synthetic default constructor fills it in
        val localConstructor = constructorRef ?: Tracker::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Example: an empty object leaves mask0 at -1, so elapsedTime takes its default of 0.
        return localConstructor.newInstance(elapsedTime, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Tracker?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("elapsedTime")
        longAdapter.toJson(writer, value.elapsedTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Tracker)"
}
