package com.ixtenix.felis.videogallery.core.tracker.model

import S5.a_2
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import dn.C_2
import dn.J_2
import dn.q_2
import dn.w_2
import app.moshi.e_2
import java.lang.reflect.Constructor

/**
 * current and previous accept a null result; only elapsedTime throws when its adapter returns
 * null.
 */
class ScreenJsonAdapter(moshi: J_2) : q_2<Screen>() {
    @JvmField
    val options = a_2.b("current", "previous", "elapsedTime")

    @JvmField
    val screenAdapter =
        moshi.c<VideoGalleryTracker.Screen?>(VideoGalleryTracker.Screen::class.java, emptySet(), "current")

    @JvmField
    val longAdapter = moshi.c<Long>(Long::class.java, emptySet(), "elapsedTime")

    /**
     * Cached after the first lookup. Concurrent first calls may each look it up and store an
     * equivalent constructor.
     */
    @Volatile
    @JvmField
    var constructorRef: Constructor<Screen>? = null

    override fun fromJson(reader: w_2): Screen {
        var current: VideoGalleryTracker.Screen? = null
        var previous: VideoGalleryTracker.Screen? = null
        var elapsedTime: Long? = null
        var mask0 = -1
        reader.h()
        while (reader.n()) {
            when (reader.H(options)) {
                -1 -> {
                    reader.K()
                    reader.M()
                }

                0 -> {
                    current = screenAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    previous = screenAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                // elapsedTime clears no mask bit, since it is assigned after construction rather
                // than passed in.
                2 -> elapsedTime = longAdapter.fromJson(reader) ?: throw e_2.l("elapsedTime", "elapsedTime", reader)
            }
        }
        reader.l()
        val result: Screen
        // -1 with bits 0 and 1 cleared is -4, meaning both screens were present.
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
                e_2.c
            ).also { constructorRef = it }
            // Example: only current present gives mask0 = -3. Bit 1 stays set, so previous takes
            // its default null.
            result = localConstructor.newInstance(current, previous, mask0, null)
        }
        // An absent elapsedTime keeps the 0L from Tracker's constructor.
        result.elapsedTime = elapsedTime ?: result.elapsedTime
        return result
    }

    override fun toJson(writer: C_2, value: Screen?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.h()
        writer.p("current")
        screenAdapter.toJson(writer, value.current)
        writer.p("previous")
        screenAdapter.toJson(writer, value.previous)
        writer.p("elapsedTime")
        longAdapter.toJson(writer, value.elapsedTime)
        writer.m()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Screen)"
}
