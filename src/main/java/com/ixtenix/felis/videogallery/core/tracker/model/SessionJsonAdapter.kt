package com.ixtenix.felis.videogallery.core.tracker.model

import S5.a_2
import dn.C_2
import dn.J_2
import dn.O_2
import dn.q_2
import dn.w_2
import app.moshi.e_2
import java.lang.reflect.Constructor

/**
 * Five constructor properties map to mask bits 0 to 4; elapsedTime is applied after construction.
 */
class SessionJsonAdapter(moshi: J_2) : q_2<Session>() {
    @JvmField
    val options = a_2.b(
        "source",
        "url",
        "uniqueVideos",
        "completedVideos",
        "totalPlayTime",
        "elapsedTime"
    )

    @JvmField
    val stringAdapter = moshi.c<String?>(String::class.java, emptySet(), "source")

    @JvmField
    val setOfStringAdapter = moshi.c<MutableSet<String>>(O_2.f(MutableSet::class.java, String::class.java), emptySet(), "uniqueVideos")

    @JvmField
    val longAdapter = moshi.c<Long>(Long::class.java, emptySet(), "completedVideos")

    /**
     * Cached after the first lookup; concurrent first calls store equivalent constructors.
     */
    @Volatile
    @JvmField
    var constructorRef: Constructor<Session>? = null

    override fun fromJson(reader: w_2): Session {
        var source: String? = null
        var url: String? = null
        var uniqueVideos: MutableSet<String>? = null
        var completedVideos = 0L
        var totalPlayTime = 0L
        var elapsedTime: Long? = null
        // All bits set; a bit still set after the loop selects that parameter's default.
        var mask0 = -1

        reader.h()
        while (reader.n()) {
            when (reader.H(options)) {
                -1 -> {
                    reader.K()
                    reader.M()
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
                    // A null result throws, so once bit 2 is cleared uniqueVideos is non-null.
                    uniqueVideos =
                        setOfStringAdapter.fromJson(reader) ?: throw e_2.l("uniqueVideos", "uniqueVideos", reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    completedVideos =
                        longAdapter.fromJson(reader) ?: throw e_2.l("completedVideos", "completedVideos", reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    totalPlayTime =
                        longAdapter.fromJson(reader) ?: throw e_2.l("totalPlayTime", "totalPlayTime", reader)
                    mask0 = mask0 and 0x10.inv()
                }

                // No mask bit: elapsedTime is not a constructor parameter.
                5 -> elapsedTime =
                    longAdapter.fromJson(reader) ?: throw e_2.l("elapsedTime", "elapsedTime", reader)
            }
        }
        reader.l()
        val result: Session
        // -32 means bits 0 to 4 are all cleared. Bit 2 cleared guarantees uniqueVideos was
        // assigned non-null, which justifies the cast.
        if (mask0 == -32) {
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
                e_2.c
            ).also { constructorRef = it }
            // Example: uniqueVideos absent and the rest present gives mask0 = -28. Bit 2 stays
            // set, so the null passed is replaced by an empty mutable set.
            result = localConstructor.newInstance(source, url, uniqueVideos, completedVideos, totalPlayTime, mask0, null)
        }
        // An absent elapsedTime keeps the 0L from Tracker's constructor.
        result.elapsedTime = elapsedTime ?: result.elapsedTime
        return result
    }

    /**
     * startTime is never written, so it is not carried in the output.
     */
    override fun toJson(writer: C_2, value: Session?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.h()
        writer.p("source")
        stringAdapter.toJson(writer, value.source)
        writer.p("url")
        stringAdapter.toJson(writer, value.url)
        writer.p("uniqueVideos")
        setOfStringAdapter.toJson(writer, value.uniqueVideos)
        writer.p("completedVideos")
        longAdapter.toJson(writer, value.completedVideos)
        writer.p("totalPlayTime")
        longAdapter.toJson(writer, value.totalPlayTime)
        writer.p("elapsedTime")
        longAdapter.toJson(writer, value.elapsedTime)
        writer.m()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Session)"
}
