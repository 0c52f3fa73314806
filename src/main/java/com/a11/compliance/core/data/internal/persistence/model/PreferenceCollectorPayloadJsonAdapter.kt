/*
 * Converts PreferenceCollectorPayload to and from a JSON object whose keys are the short names in
 * options rather than the property names. The constructor asks the given Moshi instance for one
 * delegate adapter per property, and both directions hand each value to its delegate. fromJson
 * accepts keys in any order and records which properties it saw in a bit mask. When all nine were
 * seen it calls the primary constructor; otherwise it calls Kotlin's synthetic defaults
 * constructor, which it finds by reflection once and caches in cachedConstructor. toJson writes
 * all nine keys in one fixed order.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PreferenceCollectorPayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PreferenceCollectorPayload>() {
    /**
     * The position of each name is the index that selectName returns, and the when branches in
     * fromJson depend on that order: index 0 fills activeRegulation and index 8 fills
     * selectedPreferenceCollectorId. Reordering this list without the branches would put values
     * into the wrong properties, and the names written in toJson must match these for a written
     * object to read back.
     */
    private val options: JsonOptions = JsonOptions.of(
        "aR",
        "cMV",
        "sPC",
        "sP",
        "cC",
        "nonIAB",
        "lS",
        "gvl",
        "sPCID"
    )
    /**
     * The third argument to each moshi.adapter call is only a field name that Moshi uses in error
     * messages; lookup is by type alone, with no qualifier annotations.
     */
    private val regulationsAdapter: JsonAdapter<Regulations?> = moshi.adapter(
        Regulations::class.java,
        emptySet(),
        "activeRegulation"
    )
    /**
     * Used only for the version, which is non-nullable in the data class, so fromJson rejects an
     * explicit null instead of letting the default apply.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "complianceModuleVersion"
    )
    /**
     * At runtime MutableList is java.util.List, so this resolves the same adapter that a Kotlin
     * List type would.
     */
    private val subjectPreferenceCollectorsAdapter: JsonAdapter<List<SubjectPreferenceCollector>?> =
        moshi.adapter<List<SubjectPreferenceCollector>?>(
            Types.newParameterizedType(
                MutableList::class.java,
                SubjectPreferenceCollector::class.java
            ),
            emptySet(),
            "subjectPreferenceCollectors"
        )

    private val subjectPreferencesAdapter: JsonAdapter<Map<String, SubjectPreference>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                SubjectPreference::class.java
            ),
            emptySet(),
            "subjectPreferences"
        )

    private val complianceChecksAdapter: JsonAdapter<List<ComplianceCheck>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ComplianceCheck::class.java
            ),
            emptySet(),
            "complianceChecks"
        )
    private val nonIabVendorsAdapter: JsonAdapter<List<NonIabVendor>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                NonIabVendor::class.java
            ),
            emptySet(),
            "nonIabVendors"
        )
    /**
     * The values are typed Any, so they go through Moshi's adapter for Object, which yields maps,
     * lists, strings, booleans and null, and a Double for every JSON number.
     */
    private val localStorageAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Any::class.java
            ),
            emptySet(),
            "localStorage"
        )
    private val globalVendorListAdapter: JsonAdapter<GlobalVendorList?> =
        moshi.adapter(
            GlobalVendorList::class.java,
            emptySet(),
            "globalVendorList"
        )
    private val selectedPreferenceCollectorIdAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "selectedPreferenceCollectorId"
        )

    @Volatile
    private var cachedConstructor: Constructor<PreferenceCollectorPayload>? = null
    override fun fromJson(reader: JsonReader): PreferenceCollectorPayload {
        var activeRegulation: Regulations? = null
        var complianceModuleVersion: String? = null
        var subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null
        var subjectPreferences: Map<String, SubjectPreference>? = null
        var complianceChecks: List<ComplianceCheck>? = null
        var nonIabVendors: List<NonIabVendor>? = null
        var localStorage: Map<String, Any>? = null
        var globalVendorList: GlobalVendorList? = null
        var selectedPreferenceCollectorId: String? = null
        // Each bit that is still set marks a property that was absent and takes its default
        var mask = -1
        reader.beginObject()

        while (true) {
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        // An unknown key is dropped together with its whole value, however deeply
                        // nested, so extra fields do not fail a decode.
                        reader.skipName()
                        reader.skipValue()
                    }

                    0 -> {
                        activeRegulation = regulationsAdapter.fromJson(reader)
                        // If a key repeats, the later value overwrites the earlier one; its bit is
                        // already clear, so the mask does not change.
                        mask = mask and 0x1.inv()
                    }

                    1 -> {
                        complianceModuleVersion = this.stringAdapter.fromJson(reader)
                        // Only an explicit null reaches this throw. An absent cMV leaves the
                        // variable null with bit 0x2 still set, and the defaults constructor then
                        // supplies the declared default version.
                        if (complianceModuleVersion == null) {
                            throw Util.unexpectedNull(
                                "complianceModuleVersion",
                                "cMV",
                                reader
                            )
                        }

                        mask = mask and 0x2.inv()
                    }

                    2 -> {
                        subjectPreferenceCollectors =
                            this.subjectPreferenceCollectorsAdapter.fromJson(reader)

                        mask = mask and 0x4.inv()
                    }

                    3 -> {
                        subjectPreferences = this.subjectPreferencesAdapter.fromJson(reader)

                        mask = mask and 0x8.inv()
                    }

                    4 -> {
                        complianceChecks = this.complianceChecksAdapter.fromJson(reader)

                        mask = mask and 0x10.inv()
                    }

                    5 -> {
                        nonIabVendors = this.nonIabVendorsAdapter.fromJson(reader)

                        mask = mask and 0x20.inv()
                    }

                    6 -> {
                        localStorage = this.localStorageAdapter.fromJson(reader)

                        mask = mask and 0x40.inv()
                    }

                    7 -> {
                        globalVendorList = this.globalVendorListAdapter.fromJson(reader)

                        mask = mask and 0x80.inv()
                    }

                    8 -> {
                        selectedPreferenceCollectorId =
                            this.selectedPreferenceCollectorIdAdapter.fromJson(reader)

                        mask = mask and 0x100.inv()
                    }
                }
            }

            reader.endObject()
            var result: PreferenceCollectorPayload?
            if (mask == -0x200) {
                // Reaching this branch means cMV was present and passed the null check above, so
                // the !! on the version cannot fail.
                result = PreferenceCollectorPayload(
                    activeRegulation,
                    complianceModuleVersion!!,
                    subjectPreferenceCollectors,
                    subjectPreferences,
                    complianceChecks,
                    nonIabVendors,
                    localStorage,
                    globalVendorList,
                    selectedPreferenceCollectorId
                )
            } else {
                var localConstructor: Constructor<PreferenceCollectorPayload>?
                if (this.cachedConstructor.also {
                        localConstructor = it
                    } == null) {
                    // These parameter types must match the constructor that Kotlin emits for a
                    // class with defaults: the nine properties with their erased types, then an
                    // Int bit mask, then the DefaultConstructorMarker. Any change to the data
                    // class's properties must be mirrored here, or the lookup fails with
                    // NoSuchMethodException.
                    localConstructor = PreferenceCollectorPayload::class.java.getDeclaredConstructor(
                        Regulations::class.java,
                        String::class.java,
                        MutableList::class.java,
                        MutableMap::class.java,
                        MutableList::class.java,
                        MutableList::class.java,
                        MutableMap::class.java,
                        GlobalVendorList::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                    this.cachedConstructor = localConstructor
                }

                // For each parameter whose bit is set in mask, the constructor applies that
                // parameter's default and ignores the value passed for it; the marker argument is
                // always null.
                result =
                    localConstructor!!.newInstance(
                        activeRegulation,
                        complianceModuleVersion,
                        subjectPreferenceCollectors,
                        subjectPreferences,
                        complianceChecks,
                        nonIabVendors,
                        localStorage,
                        globalVendorList,
                        selectedPreferenceCollectorId,
                        mask,
                        null as DefaultConstructorMarker?
                    )
            }

            // Both branches assign result, so this !! only narrows the type.
            return result!!
        }
    }

    /**
     * Unlike fromJson, which tolerates missing keys, this writes every key on every call, in the
     * order of options. Each value goes through the same delegate that reads it.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: PreferenceCollectorPayload?,
    ) {
        // A null payload cannot be written here; wrapping the adapter with Moshi's nullSafe()
        // deals with null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("aR")
            this.regulationsAdapter.toJson(writer, value_.activeRegulation)
            writer.name("cMV")
            this.stringAdapter.toJson(writer, value_.complianceModuleVersion)
            writer.name("sPC")
            this.subjectPreferenceCollectorsAdapter.toJson(
                writer,
                value_.subjectPreferenceCollectors
            )
            writer.name("sP")
            this.subjectPreferencesAdapter.toJson(writer, value_.subjectPreferences)
            writer.name("cC")
            this.complianceChecksAdapter.toJson(writer, value_.complianceChecks)
            writer.name("nonIAB")
            this.nonIabVendorsAdapter.toJson(writer, value_.nonIabVendors)
            writer.name("lS")
            this.localStorageAdapter.toJson(writer, value_.localStorage)
            writer.name("gvl")
            this.globalVendorListAdapter.toJson(writer, value_.globalVendorList)
            writer.name("sPCID")
            this.selectedPreferenceCollectorIdAdapter.toJson(
                writer,
                value_.selectedPreferenceCollectorId
            )
            writer.endObject()
        }
    }

    override fun toString(): String {
        // Returns a fixed label; 48 is only the builder's starting capacity.
        return buildString(48) { append("GeneratedJsonAdapter(PreferenceCollectorPayload)") }
    }
}
