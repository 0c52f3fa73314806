/*
 * Maps LayoutSetting to JSON under the short keys uT, pP, mPs and is instead of the property
 * names. fromJson reads each key into a nullable local and records in mask0 whether items was
 * present. If items was present it calls the primary constructor directly. Otherwise it looks up
 * Kotlin's synthetic defaults constructor by reflection, caches it and calls it, so items takes
 * its declared default. unitType and priorityPlan are required and non-null, while maxPositions
 * may be null or absent.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class LayoutSettingJsonAdapter(moshi: Moshi) : JsonAdapter<LayoutSetting>() {

    /**
     * Their order sets the selectName indexes 0 to 3 used in fromJson; error messages report both
     * the property name and this short key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uT",
            "pP",
            "mPs",
            "is")

    private val layoutUnitTypeAdapter: JsonAdapter<LayoutUnitType> = moshi.
            adapter(LayoutUnitType::class.java,
                    kotlin.collections.emptySet(),
                    "unitType")

    private val nullableListOfPriorityPlanAdapter: JsonAdapter<List<PriorityPlan>> = moshi.
            adapter(Types.newParameterizedType(List::class.java, PriorityPlan::class.java),
                    kotlin.collections.emptySet(),
                    "priorityPlan")

    /**
     * javaObjectType asks for the boxed Integer adapter, which can return null, so a JSON null for
     * mPs is accepted.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.
            adapter(Int::class.javaObjectType, kotlin.collections.emptySet(), "maxPositions")

    private val nullableListOfLayoutItemAdapter: JsonAdapter<List<LayoutItem>> = moshi.
            adapter(Types.newParameterizedType(List::class.java, LayoutItem::class.java),
                    kotlin.collections.emptySet(),
                    "items")

    /**
     * Volatile so a constructor cached by one thread is visible to others; a race can only repeat
     * the reflective lookup.
     */
    @Volatile
    @Suppress("UNCHECKED_CAST")
    private var constructorCache: Constructor<LayoutSetting>? = null

    @Suppress("UNCHECKED_CAST")
    override fun toString(): String  = buildString(35) {
        append("GeneratedJsonAdapter(").
                append("LayoutSetting")
        append(')')
    }

    override fun fromJson(reader: JsonReader): LayoutSetting {
        var unitType: LayoutUnitType? = null
        var priorityPlan: List<PriorityPlan>? = null
        var maxPositions: Int? = null
        var items: List<LayoutItem>? = null
        // One bit per constructor parameter, where a set bit means use the default; all bits start
        // set and only bit 3 (items, 0x8) is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    unitType = layoutUnitTypeAdapter.fromJson(reader) ?: throw unexpectedNull("unitType",
                            "uT", reader)
                }
                1 -> {
                    priorityPlan = nullableListOfPriorityPlanAdapter.fromJson(reader) ?: throw unexpectedNull("priorityPlan",
                            "pP", reader)
                }
                2 -> {
                    // No null check, so a JSON null and a missing key both leave maxPositions
                    // null.
                    maxPositions = nullableIntAdapter.fromJson(reader)
                }
                3 -> {
                    items = nullableListOfLayoutItemAdapter.fromJson(reader) ?: throw unexpectedNull("items",
                            "is", reader)
                    // Cleared only after a non-null list was read: -1 with bit 0x8 removed gives
                    // 0xfffffff7, the value tested below.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only "items" has a default value; if it was read, the primary constructor is used directly
        return if (mask0 == 0xfffffff7.toInt()) {
            // The cast cannot fail here, because mask0 equals 0xfffffff7 only after items was read
            // and null-checked.
            LayoutSetting(unitType = unitType ?: throw missingProperty("unitType", "uT", reader),
                    priorityPlan = priorityPlan ?: throw missingProperty("priorityPlan", "pP", reader),
                    maxPositions = maxPositions, items = items as List<LayoutItem>)
        } else {
            // Parameter types must match the synthetic constructor exactly: the four properties,
            // then the Int mask, then the marker; any mismatch makes getDeclaredConstructor throw.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<LayoutSetting> = this.constructorCache
                    ?:
                    LayoutSetting::class.java.getDeclaredConstructor(LayoutUnitType::class.java,
                            List::class.java, Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorCache = it }
            // items is null here and bit 3 of mask0 is still set, so the constructor substitutes
            // emptyList(); the trailing null fills the marker slot. Example:
            // {"uT":"VIDEO","pP":[]} yields items = emptyList() and maxPositions = null.
            localConstructor.newInstance(unitType ?: throw missingProperty("unitType", "uT", reader),
                    priorityPlan ?: throw missingProperty("priorityPlan", "pP", reader), maxPositions, items, mask0, null)
        }
    }

    /**
     * A null maxPositions goes through the writer's null handling, so whether mPs appears depends
     * on its serializeNulls setting; either form reads back as null.
     */
    override fun toJson(writer: JsonWriter, value: LayoutSetting?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uT")
        layoutUnitTypeAdapter.toJson(writer, value.unitType)
        writer.name("pP")
        nullableListOfPriorityPlanAdapter.toJson(writer, value.priorityPlan)
        writer.name("mPs")
        nullableIntAdapter.toJson(writer, value.maxPositions)
        writer.name("is")
        nullableListOfLayoutItemAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
