/*
 * Converts Ads to and from a JSON object keyed type, midRolls, preRoll, postRoll and elapsedTime.
 * fromJson accepts the keys in any order and tracks in a bit mask which constructor properties
 * appeared. If all of them did, it calls the plain constructor. Otherwise it calls Kotlin's
 * synthetic default-arguments constructor, found by reflection and cached, so missing properties
 * take their declared defaults. elapsedTime is set on the built object afterwards.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdsJsonAdapter(moshi: Moshi) : JsonAdapter<Ads>() {
    /**
     * The position of each name is its case number in fromJson, so reordering this list sends
     * values to the wrong property.
     */
    @JvmField
    val options = JsonReader.Options.of("type", "midRolls", "preRoll", "postRoll", "elapsedTime")

    @JvmField
    val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "type")

    @JvmField
    val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "midRolls")

    @JvmField
    val booleanAdapter =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "preRoll")

    /**
     * Cached default-arguments constructor. It is volatile so other threads see the stored
     * reference, though two threads may each perform the lookup.
     */
    @Volatile
    @JvmField
    var constructorRef: Constructor<Ads>? = null

    override fun fromJson(reader: JsonReader): Ads {
        var type: String? = null
        var midRolls = 0L
        var preRoll = false
        var postRoll = false
        var elapsedTime: Long? = null
        // Starts with every bit set, and reading a constructor property clears its bit: type 0x1,
        // midRolls 0x2, preRoll 0x4, postRoll 0x8.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown key: selectName leaves the name unconsumed, so both the name and its
                    // value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    // An explicit JSON null here throws instead of leaving midRolls at 0.
                    midRolls = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("midRolls", "midRolls", reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    preRoll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preRoll", "preRoll", reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    postRoll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postRoll", "postRoll", reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> elapsedTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
            }
        }
        reader.endObject()
        val result: Ads
        // Only clearing all four bits gives -16. Example: with just type and preRoll present, the
        // mask is -1 & ~0x1 & ~0x4 = -6, so midRolls and postRoll take their defaults in the else
        // branch.
        if (mask0 == -16) {
            result = Ads(
                type,
                midRolls,
                preRoll,
                postRoll
            )
        } else {
            // Some properties were absent: the synthetic default constructor fills them in
            val localConstructor = constructorRef ?: Ads::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            result = localConstructor.newInstance(type, midRolls, preRoll, postRoll, mask0, null)
        }
        // If elapsedTime was absent, the value set by the constructor is kept.
        result.elapsedTime = elapsedTime ?: result.elapsedTime
        return result
    }

    override fun toJson(writer: JsonWriter, value: Ads?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("midRolls")
        longAdapter.toJson(writer, value.midRolls)
        writer.name("preRoll")
        booleanAdapter.toJson(writer, value.preRoll)
        writer.name("postRoll")
        booleanAdapter.toJson(writer, value.postRoll)
        writer.name("elapsedTime")
        longAdapter.toJson(writer, value.elapsedTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Ads)"
}
