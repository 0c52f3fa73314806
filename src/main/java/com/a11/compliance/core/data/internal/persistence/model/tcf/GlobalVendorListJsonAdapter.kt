/*
 * Converts GlobalVendorList to and from JSON with Moshi. fromJson reads the eleven known keys in
 * any order, skips others, and clears one mask bit for each key found, with bit n matching
 * constructor parameter n. When every key was present it calls the constructor directly. Otherwise
 * it calls Kotlin's synthetic defaults constructor, found by reflection and cached in
 * constructorRef, so each parameter whose bit is still set takes its declared default. Map values
 * are decoded by the adapters Moshi supplies for Purpose, Feature, Stack, DataCategory and Vendor.
 * toJson writes all eleven keys in declaration order.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GlobalVendorListJsonAdapter(moshi: Moshi) : JsonAdapter<GlobalVendorList>() {
    /**
     * The order here fixes the indices selectName returns, so reordering means changing both the
     * when branches and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gvlSpecificationVersion", "vendorListVersion", "tcfPolicyVersion", "lastUpdated", "purposes", "specialPurposes", "features", "specialFeatures", "stacks", "dataCategories", "vendors")

    /**
     * Shared by gvlSpecificationVersion and tcfPolicyVersion.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "gvlSpecificationVersion")
    /**
     * Uses the boxed Int type so vendorListVersion can read a JSON null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "vendorListVersion")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "lastUpdated")
    /**
     * Used for both purposes and specialPurposes.
     */
    private val purposeMapOfStringPurposeAdapter: JsonAdapter<Map<String, Purpose>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Purpose::class.java), emptySet(), "purposes")
    /**
     * Used for both features and specialFeatures.
     */
    private val featureMapOfStringFeatureAdapter: JsonAdapter<Map<String, Feature>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Feature::class.java), emptySet(), "features")
    private val stackMapOfStringStackAdapter: JsonAdapter<Map<String, Stack>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Stack::class.java), emptySet(), "stacks")
    private val dataCategoryMapOfStringDataCategoryAdapter: JsonAdapter<Map<String, DataCategory>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, DataCategory::class.java), emptySet(), "dataCategories")
    private val vendorMapOfStringVendorAdapter: JsonAdapter<Map<String, Vendor>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Vendor::class.java), emptySet(), "vendors")

    override fun fromJson(reader: JsonReader): GlobalVendorList {
        // These zeros are placeholders: if a key is absent its bit stays set, and the synthetic
        // constructor substitutes the declared default of -1. tcfPolicyVersion just copies the
        // same 0.
        var gvlSpecificationVersion = 0
        var vendorListVersion: Int? = null
        var tcfPolicyVersion = gvlSpecificationVersion
        var lastUpdated: String? = null
        var purposes: Map<String, Purpose>? = null
        var specialPurposes: Map<String, Purpose>? = null
        var features: Map<String, Feature>? = null
        var specialFeatures: Map<String, Feature>? = null
        var stacks: Map<String, Stack>? = null
        var dataCategories: Map<String, DataCategory>? = null
        var vendors: Map<String, Vendor>? = null

        // Cleared bits mark parameters that were read from JSON; set bits keep their defaults.
        var mask = 0xFFFFFFFF.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys yield -1 and their values are skipped; if a key repeats, the later
            // value wins and its bit is already cleared.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null here is an error, not a fallback to -1; only an absent key gets the
                // default.
                0 -> {
                    gvlSpecificationVersion = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("gvlSpecificationVersion", "gvlSpecificationVersion", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                // An explicit null is kept and still clears bit 1, which gives the same null the
                // default would.
                1 -> vendorListVersion = integerAdapter.fromJson(reader).also {
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    tcfPolicyVersion = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tcfPolicyVersion", "tcfPolicyVersion", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    // lastUpdated and every map reject a JSON null in the same way, so "undefined"
                    // or an empty map is used only when the key is absent.
                    lastUpdated = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdated", "lastUpdated", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    purposes = purposeMapOfStringPurposeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purposes", "purposes", reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    specialPurposes = purposeMapOfStringPurposeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("specialPurposes", "specialPurposes", reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    features = featureMapOfStringFeatureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features", "features", reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    specialFeatures = featureMapOfStringFeatureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("specialFeatures", "specialFeatures", reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    stacks = stackMapOfStringStackAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stacks", "stacks", reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    dataCategories = dataCategoryMapOfStringDataCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataCategories", "dataCategories", reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    vendors = vendorMapOfStringVendorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vendors", "vendors", reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
            }
        }
        reader.endObject()

        // 0xFFFFF800 has exactly the low eleven bits cleared, one per parameter. This branch
        // therefore runs only when every key was read, so every cast below is applied to a
        // non-null value.
        return if (mask == 0xFFFFF800.toInt()) {
            GlobalVendorList(
              gvlSpecificationVersion,
              vendorListVersion,
              tcfPolicyVersion,
              lastUpdated as String,
              purposes as Map<String, Purpose>,
              specialPurposes as Map<String, Purpose>,
              features as Map<String, Feature>,
              specialFeatures as Map<String, Feature>,
              stacks as Map<String, Stack>,
              dataCategories as Map<String, DataCategory>,
              vendors as Map<String, Vendor>,
            )
        } else {
            // This parameter list mirrors the synthetic constructor: the eleven declared types,
            // followed by an Int mask and the marker type.
            @Suppress("UNCHECKED_CAST")
            val constructorRef = this.constructorRef ?: GlobalVendorList::class
              .java
              .getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Map::class.java,
                Map::class.java,
                Map::class.java,
                Map::class.java,
                Map::class.java,
                Map::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
              )
              .also { this.constructorRef = it }

            // Example: JSON with only "vendors" leaves mask 0xFFFFFBFF, so bits 0–9 stay set. The
            // object gets gvlSpecificationVersion -1, vendorListVersion null, lastUpdated
            // "undefined" and empty maps, with vendors taken from the JSON; the trailing null
            // fills the marker slot.
            constructorRef.newInstance(
              gvlSpecificationVersion, vendorListVersion, tcfPolicyVersion, lastUpdated,
              purposes, specialPurposes, features, specialFeatures,
              stacks, dataCategories, vendors,
              mask, null,
            )
        }
    }

    /**
     * Writes every key, including vendorListVersion when it is null; whether that null appears in
     * the output depends on the writer's serializeNulls setting. A null value is rejected
     * outright.
     */
    override fun toJson(writer: JsonWriter, value: GlobalVendorList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("gvlSpecificationVersion")
        intAdapter.toJson(writer, value.gvlSpecificationVersion)

        writer.name("vendorListVersion")
        integerAdapter.toJson(writer, value.vendorListVersion)

        writer.name("tcfPolicyVersion")
        intAdapter.toJson(writer, value.tcfPolicyVersion)

        writer.name("lastUpdated")
        stringAdapter.toJson(writer, value.lastUpdated)

        writer.name("purposes")
        purposeMapOfStringPurposeAdapter.toJson(writer, value.purposes)

        writer.name("specialPurposes")
        purposeMapOfStringPurposeAdapter.toJson(writer, value.specialPurposes)

        writer.name("features")
        featureMapOfStringFeatureAdapter.toJson(writer, value.features)

        writer.name("specialFeatures")
        featureMapOfStringFeatureAdapter.toJson(writer, value.specialFeatures)

        writer.name("stacks")
        stackMapOfStringStackAdapter.toJson(writer, value.stacks)

        writer.name("dataCategories")
        dataCategoryMapOfStringDataCategoryAdapter.toJson(writer, value.dataCategories)

        writer.name("vendors")
        vendorMapOfStringVendorAdapter.toJson(writer, value.vendors)

        writer.endObject()
    }

    /**
     * The capacity of 38 equals the length of the appended string.
     */
    override fun toString(): String {
        return buildString(38) { append("GeneratedJsonAdapter(GlobalVendorList)") }
    }

    /**
     * Cached after the first fallback lookup and volatile so other threads see it, though two
     * threads racing on first use may each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GlobalVendorList>? = null
}
