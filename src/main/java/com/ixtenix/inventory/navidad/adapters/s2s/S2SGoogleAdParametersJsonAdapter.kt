/*
 * Reads and writes the parameter class as a JSON object with Moshi, using one sub-adapter per
 * value type taken from the Moshi instance at construction. Reading stores each known key in a
 * local and clears that key's bit in a mask. It then builds the object with the plain constructor
 * when every key was seen, or otherwise through a cached reflective constructor that fills unseen
 * properties with their defaults. Writing emits the thirteen keys in a fixed order and never the
 * two transient properties.
 */
package com.ixtenix.inventory.navidad.adapters.s2s

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

// CHECKSTYLE:OFF
internal class S2SGoogleAdParametersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<S2SGoogleAdParameters>() {
    /**
     * The key order here fixes the indexes that selectName returns in fromJson, so a key that is
     * added or moved needs a matching branch and mask bit.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "tMAF",
            "gsig",
            "iu",
            "sz",
            "c",
            "tfcd",
            "npa",
            "tfua",
            "ltd",
            "rdp",
            "s",
            "pT",
            "cust_params",
        )

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(
            Double::class.javaObjectType, emptySet(),
            "tailMediationAdjustmentFactor",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(), "queryInfo",
        )

    /**
     * This non-null String adapter is used only for the correlator, so a JSON null for "c" is
     * rejected rather than stored.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "correlator",
        )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType, emptySet(),
            "childDirected",
        )

    @Volatile
    private var constructorRef: Constructor<S2SGoogleAdParameters>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(" +
            "S2SGoogleAdParameters" +
            ")"

    /**
     * Requires the next token to start an object. Duplicate keys keep the last value read, and a
     * key given an explicit JSON null counts as seen, so its property gets null rather than its
     * default.
     */
    override fun fromJson(reader: JsonReader): S2SGoogleAdParameters {
        var tailMediationAdjustmentFactor: Double? = null
        var queryInfo: String? = null
        var adUnitID: String? = null
        var adSlotSize: String? = null
        var correlator: String? = null
        var childDirected: Boolean? = null
        var nonPersonalized: Boolean? = null
        var underAge: Boolean? = null
        var limitedAds: Boolean? = null
        var restrictDataProcessing: Boolean? = null
        var score: Double? = null
        var priceTarget: String? = null
        var customParameters: String? = null
        // Starts with every bit set. Bit n stands for the nth constructor parameter, and a set bit
        // means use the default, so bits 0 and 1 (the transient properties) are never cleared
        // while bits 2 to 14 follow the keys.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, nested content
                    // included, and leave the mask unchanged, unless the reader is set to fail on
                    // unknown names.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                0 -> {
                    tailMediationAdjustmentFactor = nullableDoubleAdapter.fromJson(reader)

                    mask = mask and 0x004.inv()
                }

                1 -> {
                    queryInfo = nullableStringAdapter.fromJson(reader)

                    mask = mask and 0x008.inv()
                }

                2 -> {
                    adUnitID = nullableStringAdapter.fromJson(reader)

                    mask = mask and 0x010.inv()
                }

                3 -> {
                    adSlotSize = nullableStringAdapter.fromJson(reader)

                    mask = mask and 0x020.inv()
                }

                4 -> {
                    // A missing "c" leaves bit 6 set, so the random default is used. A present
                    // null instead fails here with a JsonDataException that names both the
                    // property and the key.
                    correlator =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "correlator",
                            "c",
                            reader,
                        )

                    mask = mask and 0x040.inv()
                }

                5 -> {
                    childDirected = nullableBooleanAdapter.fromJson(reader)

                    mask = mask and 0x080.inv()
                }

                6 -> {
                    nonPersonalized = nullableBooleanAdapter.fromJson(reader)

                    mask = mask and 0x100.inv()
                }

                7 -> {
                    underAge = nullableBooleanAdapter.fromJson(reader)

                    mask = mask and 0x200.inv()
                }

                8 -> {
                    limitedAds = nullableBooleanAdapter.fromJson(reader)

                    mask = mask and 0x400.inv()
                }

                9 -> {
                    restrictDataProcessing = nullableBooleanAdapter.fromJson(reader)

                    mask = mask and 0x800.inv()
                }

                10 -> {
                    score = nullableDoubleAdapter.fromJson(reader)

                    mask = mask and 0x1000.inv()
                }

                11 -> {
                    priceTarget = nullableStringAdapter.fromJson(reader)

                    mask = mask and 0x2000.inv()
                }

                12 -> {
                    customParameters = nullableStringAdapter.fromJson(reader)

                    mask = mask and 0x4000.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bits 2 through 14 (0x7ffc) from -1 leaves 0xffff8003, so this test passes only
        // when all thirteen keys appeared. Bits 0 and 1 are still set, and the two transient
        // properties get their defaults from the plain constructor.
        if (mask == 0xffff8003.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return S2SGoogleAdParameters(
                tailMediationAdjustmentFactor = tailMediationAdjustmentFactor,
                queryInfo = queryInfo,
                adUnitID = adUnitID,
                adSlotSize = adSlotSize,
                correlator = correlator as String,
                childDirected = childDirected,
                nonPersonalized = nonPersonalized,
                underAge = underAge,
                limitedAds = limitedAds,
                restrictDataProcessing = restrictDataProcessing,
                score = score,
                priceTarget = priceTarget,
                customParameters = customParameters,
            )
        } else {
            // Reflectively get the synthetic constructor that includes DefaultConstructorMarker
            val localConstructorRef =
                this.constructorRef ?: S2SGoogleAdParameters::class.java.getDeclaredConstructor(
                    String::class.java, Boolean::class.javaObjectType, Double::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, Double::class.javaObjectType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Arguments follow the declared parameter order, with the mask second to last and a
            // null marker last. For example, a body lacking only "s" and "pT" gives mask
            // 0xffffb003, so score and priceTarget take their defaults.
            val instance =
                localConstructorRef.newInstance(
                    null, // adNetworkID
                    null, // ibaEnabled
                    tailMediationAdjustmentFactor,
                    queryInfo,
                    adUnitID,
                    adSlotSize,
                    correlator,
                    childDirected,
                    nonPersonalized,
                    underAge,
                    limitedAds,
                    restrictDataProcessing,
                    score,
                    priceTarget,
                    customParameters,
                    mask,
                    null,
                )
            return instance
        }
    }

    /**
     * Writes keys in the same order as options and passes nullable properties to their adapters as
     * is. Whether a null pair appears in the output depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: S2SGoogleAdParameters?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tMAF")
        nullableDoubleAdapter.toJson(writer, value.tailMediationAdjustmentFactor)
        writer.name("gsig")
        nullableStringAdapter.toJson(writer, value.queryInfo)
        writer.name("iu")
        nullableStringAdapter.toJson(writer, value.adUnitID)
        writer.name("sz")
        nullableStringAdapter.toJson(writer, value.adSlotSize)
        // The correlator is never null on an instance, so "c" is always written with a value.
        writer.name("c")
        stringAdapter.toJson(writer, value.correlator)
        writer.name("tfcd")
        nullableBooleanAdapter.toJson(writer, value.childDirected)
        writer.name("npa")
        nullableBooleanAdapter.toJson(writer, value.nonPersonalized)
        writer.name("tfua")
        nullableBooleanAdapter.toJson(writer, value.underAge)
        writer.name("ltd")
        nullableBooleanAdapter.toJson(writer, value.limitedAds)
        writer.name("rdp")
        nullableBooleanAdapter.toJson(writer, value.restrictDataProcessing)
        writer.name("s")
        nullableDoubleAdapter.toJson(writer, value.score)
        writer.name("pT")
        nullableStringAdapter.toJson(writer, value.priceTarget)
        writer.name("cust_params")
        nullableStringAdapter.toJson(writer, value.customParameters)
        writer.endObject()
    }
}
