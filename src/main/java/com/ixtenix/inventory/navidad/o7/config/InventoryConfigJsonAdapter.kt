/*
 * Serializes InventoryConfig as a JSON object with the keys "nAV" and "nAC", handing the string
 * and nested config values to adapters taken from the Moshi instance. fromJson skips unknown names
 * and clears one bit of an int mask for each known key it reads. If both keys were read, it calls
 * the two-argument constructor directly. Otherwise it calls a cached reflective constructor that
 * takes the mask and a marker, so absent parameters can fall back to their declared defaults.
 * toJson always writes both keys in the same order.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InventoryConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InventoryConfig>() {

    /**
     * selectName returns 0 for "nAV" and 1 for "nAC", which is what the when branches in fromJson
     * expect.
     */
    private val options: Options =
        Options.of("nAV", "nAC")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "navidadVersion")

    private val navidadInventoryConfigAdapter: JsonAdapter<NavidadInventoryConfig> =
        moshi.adapter(NavidadInventoryConfig::class.java, emptySet(), "navidadConfig")

    @Volatile
    private var constructorRef: Constructor<InventoryConfig>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("InventoryConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): InventoryConfig {
        var navidadVersion: String? = null
        var navidadConfig: NavidadInventoryConfig? = null
        // Bit 0 tracks "nAV" and bit 1 tracks "nAC". With both keys present, -1 and -2 and -3
        // gives -4.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    navidadVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and -2
                }

                1 -> {
                    // A JSON null for "nAC" throws, while a null "nAV" is stored as is.
                    navidadConfig = navidadInventoryConfigAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("navidadConfig", "nAC", reader)
                    mask = mask and -3
                }
            }
        }
        reader.endObject()
        if (mask == -4) {
            return InventoryConfig(navidadVersion, navidadConfig as NavidadInventoryConfig)
        }
        // With only "nAV" present the mask is -2, so bit 1 is still set and the constructor uses
        // the default for navidadConfig, which is passed here as null.
        val constructorRef = constructorRef
            ?: InventoryConfig::class.java.getDeclaredConstructor(
                String::class.java, NavidadInventoryConfig::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return constructorRef.newInstance(
            navidadVersion,
            navidadConfig,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: InventoryConfig?) {
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("nAV")
        nullableStringAdapter.toJson(writer, value_.navidadVersion)
        writer.name("nAC")
        navidadInventoryConfigAdapter.toJson(writer, value_.navidadConfig)
        writer.endObject()
    }
}
