package com.ixtenix.felis.videogallery.core.tracker.model

import S5.a_2
import dn.C_2
import dn.J_2
import dn.q_2
import dn.w_2
import app.moshi.e_2
import java.lang.reflect.Constructor

class TrackerJsonAdapter(moshi: J_2) : q_2<Tracker>() {
    @JvmField
    val options = a_2.b("elapsedTime")

    @JvmField
    val longAdapter =
        moshi.c<Long>(Long::class.java, emptySet(), "elapsedTime")

    /**
     * Cached after the first lookup; concurrent first calls store equivalent constructors.
     */
    @Volatile
    @JvmField
    var constructorRef: Constructor<Tracker>? = null

    override fun fromJson(reader: w_2): Tracker {
        var elapsedTime = 0L
        var mask0 = -1
        reader.h()
        while (reader.n()) {
            when (reader.H(options)) {
                -1 -> {
                    reader.K()
                    reader.M()
                }

                0 -> {
                    elapsedTime = longAdapter.fromJson(reader) ?: throw e_2.l("elapsedTime", "elapsedTime", reader)
                    mask0 = mask0 and 0x1.inv()
                }
            }
        }
        reader.l()
        // -1 with bit 0 cleared is -2, meaning elapsedTime was present and the plain constructor
        // suffices.
        if (mask0 == -2) {
            return Tracker(elapsedTime)
        }
        // The property was absent: the synthetic default constructor fills it in
        val localConstructor = constructorRef ?: Tracker::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            e_2.c
        ).also { constructorRef = it }
        // Bit 0 is still set, so the synthetic constructor ignores the 0L passed and uses the
        // default 0L.
        return localConstructor.newInstance(elapsedTime, mask0, null)
    }

    override fun toJson(writer: C_2, value: Tracker?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.h()
        writer.p("elapsedTime")
        longAdapter.toJson(writer, value.elapsedTime)
        writer.m()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Tracker)"
}
