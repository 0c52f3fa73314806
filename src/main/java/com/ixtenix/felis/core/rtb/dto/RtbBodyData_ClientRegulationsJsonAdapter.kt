/*
 * Converts ClientRegulations to and from JSON using two names, coppa and ext. fromJson clears one
 * mask bit for each name it reads. When both names appear it calls the public constructor;
 * otherwise it looks up the defaults constructor by reflection and caches it, so that missing
 * properties take the class's defaults. toJson always writes both names.
 */
package com.ixtenix.felis.core.rtb.dto

import com.ixtenix.felis.core.rtb.dto.RtbBodyData.ClientRegulations
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RtbBodyData_ClientRegulationsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ClientRegulations>(){

    private val options: JsonReader.Options = JsonReader.Options.of("coppa", "ext")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "coppa")

    /**
     * ext is read as a map from String to Any; a JSON null for it is rejected in fromJson rather
     * than defaulted.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any>> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java), emptySet(), "ext")

    @Volatile
    private var constructorRef: Constructor<ClientRegulations>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(RtbBodyData.ClientRegulations)"
    }

    override fun fromJson(reader: JsonReader): ClientRegulations {
        // The initial 0 and null are only placeholders; for an absent name the mask bit stays set,
        // and the defaults constructor substitutes the class's default.
        var coppa: Int? = 0
        var ext: Map<String, Any>? = null
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    coppa = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("coppa", "coppa", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    ext = mapAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("ext", "ext", reader)
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // -4 is ~0x3, so both bits must be clear. If only coppa arrives, mask0 is -2 and the
        // reflective path runs.
        if (mask0 == -4) {
            return ClientRegulations(
                coppa!!,
                ext as Map<String, Any>
            )
        }
        // Some properties were absent: the synthetic constructor applies their defaults from the mask.
        val localConstructor: Constructor<ClientRegulations> = this.constructorRef ?:
        ClientRegulations::class.java.getDeclaredConstructor(
            Int::class.java,
            MutableMap::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            // Later calls that lack a property reuse the cached constructor; @Volatile on
            // constructorRef makes it visible to other threads.
            this.constructorRef = it
        }
        
        return localConstructor.newInstance(
            coppa,
            ext,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClientRegulations?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coppa")
        intAdapter.toJson(writer, value_.coppa)
        writer.name("ext")
        mapAdapter.toJson(writer, value_.ext)
        writer.endObject()
    }
}
