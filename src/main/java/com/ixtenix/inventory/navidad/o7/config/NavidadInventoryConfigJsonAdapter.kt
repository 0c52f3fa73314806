/*
 * Converts NavidadInventoryConfig to and from a JSON object keyed by six short names. Each value
 * goes through the adapter Moshi supplies for its type: a string list, nullable booleans, Duration
 * values or a list of AdUnitConfig. fromJson accepts keys in any order, skips unknown ones, clears
 * one mask bit per known key, and rejects JSON null for either list. When all six keys were read
 * it calls the primary constructor. Otherwise it calls a cached reflective constructor that takes
 * the mask, so missing fields can use defaults. toJson writes all six names in a fixed order.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.time.Duration

class NavidadInventoryConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NavidadInventoryConfig>() {

    /**
     * The position of each name is the index selectName returns, from eTEs 0 to aUs 5. Reordering
     * this list changes which property each key fills.
     */
    private val options: Options = Options.of(
        "eTEs", "eDFE", "nFCRE",
        "rFIS", "rTIS", "aUs"
    )
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "eventTrackingEids"
    )
    /**
     * This one adapter serves both boolean fields. Its object type lets a JSON null stay null
     * instead of failing.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "eventDataFieldEnabled")
    private val durationAdapter: JsonAdapter<Duration?> =
        moshi.adapter(Duration::class.java, emptySet(), "configRefreshInterval")
    private val listOfAdUnitAdapter: JsonAdapter<List<AdUnitConfig>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AdUnitConfig::class.java),
        emptySet(), "serializedConfigAdUnits",
    )

    @Volatile
    private var constructorRef: Constructor<NavidadInventoryConfig>? = null

    override fun toString(): String {
        return buildString(44) { append("GeneratedJsonAdapter(").append("NavidadInventoryConfig").append(')') }
    }

    override fun fromJson(reader: JsonReader): NavidadInventoryConfig {
        var eventTrackingEids: List<String>? = null
        var serializedConfigAdUnits: List<AdUnitConfig>? = null
        var eventDataFieldEnabled: Boolean? = null
        var nonFatalCrashReportingEnabled: Boolean? = null
        var configRefreshInterval: Duration? = null
        var configRetryInterval: Duration? = null
        // Key index n clears bit n, since -2, -3, -5, -9, -17 and -33 are the bitwise complements
        // of 1, 2, 4, 8, 16 and 32. Reading all six keys zeroes the low six bits, giving -64.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null here throws, naming both the property and the key. An absent key
                    // instead leaves null for the reflective path.
                    eventTrackingEids = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventTrackingEids", "eTEs", reader)
                    mask = mask and -2
                }

                1 -> {
                    eventDataFieldEnabled = booleanAdapter.fromJson(reader)
                    mask = mask and -3
                }

                2 -> {
                    nonFatalCrashReportingEnabled = booleanAdapter.fromJson(reader)
                    mask = mask and -5
                }

                3 -> {
                    configRefreshInterval = durationAdapter.fromJson(reader)
                    mask = mask and -9
                }

                4 -> {
                    configRetryInterval = durationAdapter.fromJson(reader)
                    mask = mask and -17
                }

                5 -> {
                    serializedConfigAdUnits = listOfAdUnitAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("serializedConfigAdUnits", "aUs", reader)
                    mask = mask and -33
                }
            }
        }
        reader.endObject()
        // Both list casts hold here because their branches throw on null.
        if (mask == -64) {
            return NavidadInventoryConfig(
                eventTrackingEids as List<String>, eventDataFieldEnabled,
                nonFatalCrashReportingEnabled, configRefreshInterval, configRetryInterval,
                serializedConfigAdUnits as List<AdUnitConfig>
            )
        }
        // The parameter types must match the synthetic default constructor: the six properties in
        // order, then the int mask, then the marker. For example, an object lacking only "aUs"
        // gives a mask of -64 or 32 = -32. The set bit 5 then selects the default for
        // serializedConfigAdUnits.
        val localConstructor = constructorRef ?: NavidadInventoryConfig::class
            .java.getDeclaredConstructor(
                List::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Duration::class.java, Duration::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            eventTrackingEids,
            eventDataFieldEnabled,
            nonFatalCrashReportingEnabled,
            configRefreshInterval,
            configRetryInterval,
            serializedConfigAdUnits,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: NavidadInventoryConfig?) {
        // The keys match the ones fromJson selects.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("eTEs")
        listOfStringAdapter.toJson(writer, value_.eventTrackingEids)
        writer.name("eDFE")
        booleanAdapter.toJson(writer, value_.eventDataFieldEnabled)
        writer.name("nFCRE")
        booleanAdapter.toJson(writer, value_.nonFatalCrashReportingEnabled)
        writer.name("rFIS")
        durationAdapter.toJson(writer, value_.configRefreshInterval)
        writer.name("rTIS")
        durationAdapter.toJson(writer, value_.configRetryInterval)
        writer.name("aUs")
        listOfAdUnitAdapter.toJson(writer, value_.serializedConfigAdUnits)
        writer.endObject()
    }
}
