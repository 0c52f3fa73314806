/*
 * Converts Screen to and from a JSON object keyed current, previous and elapsedTime, passing both
 * screen values to the adapter Moshi supplies for VideoGalleryTracker.Screen. fromJson marks each
 * constructor property it reads in a bit mask. If both appeared, it calls the plain constructor.
 * Otherwise a cached reflective default-arguments constructor fills in the missing ones.
 * elapsedTime is assigned afterwards.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScreenJsonAdapter(moshi: Moshi) : JsonAdapter<Screen>() {
    @JvmField
    val options = JsonReader.Options.of("current", "previous", "elapsedTime")

    @JvmField
    val screenAdapter =
        moshi.adapter<VideoGalleryTracker.Screen?>(VideoGalleryTracker.Screen::class.java, emptySet(), "current")

    @JvmField
    val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "elapsedTime")

    @Volatile
    @JvmField
    var constructorRef: Constructor<Screen>? = null

    override fun fromJson(reader: JsonReader): Screen {
        var current: VideoGalleryTracker.Screen? = null
        var previous: VideoGalleryTracker.Screen? = null
        var elapsedTime: Long? = null
        // Bit 0x1 tracks current and bit 0x2 tracks previous; the mask starts with every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null is accepted and stored here, unlike for elapsedTime.
                    current = screenAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    previous = screenAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                // elapsedTime is not a constructor parameter, so it is only held here and set
                // after construction.
                2 -> elapsedTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
            }
        }
        reader.endObject()
        val result: Screen
        // -4 means both bits were cleared. Example: with only current present, the mask is -1 &
        // ~0x1 = -2, so the default-arguments constructor sets previous to its null default.
        if (mask0 == -4) {
            result = Screen(
                current,
                previous
            )
        } else {
            // Some properties were absent: the synthetic default constructor fills them in
            val localConstructor = constructorRef ?: Screen::class.java.getDeclaredConstructor(
                VideoGalleryTracker.Screen::class.java,
                VideoGalleryTracker.Screen::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            result = localConstructor.newInstance(current, previous, mask0, null)
        }
        // Keeps the elapsedTime set by the constructor when the key was missing.
        result.elapsedTime = elapsedTime ?: result.elapsedTime
        return result
    }

    override fun toJson(writer: JsonWriter, value: Screen?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current")
        screenAdapter.toJson(writer, value.current)
        writer.name("previous")
        screenAdapter.toJson(writer, value.previous)
        writer.name("elapsedTime")
        longAdapter.toJson(writer, value.elapsedTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Screen)"
}
