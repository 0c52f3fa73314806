/*
 * Converts LayoutConfiguration to and from a JSON object with the short keys "uT", "pP", "mPs" and
 * "is". fromJson reads the keys in any order into local variables and skips unknown keys. It also
 * tracks in mask0 whether "is" appeared. After endObject it picks one of two paths: if "is" was
 * present it calls the constructor directly, otherwise it calls the defaults constructor through
 * reflection, which it looks up once and caches. toJson always writes the four keys in a fixed
 * order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [LayoutConfiguration].
 */
public class LayoutConfigurationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LayoutConfiguration>() {
    /**
     * The order here sets the indices that selectName returns: 0 is "uT", 1 is "pP", 2 is "mPs", 3
     * is "is", and -1 is any other name, so these strings and the when branches must be changed
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uT", "pP", "mPs", "is")

    private val unitTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "unitType")

    private val priorityPlanAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "priorityPlan")

    /**
     * This uses the boxed Integer type so that the adapter can return null for maxPositions.
     */
    private val maxPositionsAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "maxPositions")

    private val itemsAdapter: JsonAdapter<List<LayoutItemConfiguration>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LayoutItemConfiguration::class.java),
            emptySet(), "items")

    /**
     * The defaults constructor is looked up on first need and then reused; two threads racing on
     * the first call would each store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LayoutConfiguration>? = null

    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LayoutConfiguration").append(')')
    }

    public override fun fromJson(reader: JsonReader): LayoutConfiguration {
        var unitType: String? = null
        var priorityPlan: List<String>? = null
        var maxPositions: Int? = null
        var items: List<LayoutItemConfiguration>? = null
        // Every bit starts set, and each set bit asks the defaults constructor to use a default;
        // only bit 3, the fourth parameter (items), is ever cleared here.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required key fails here with unexpectedNull,
                    // which is a different error from a missing key; a repeated key overwrites the
                    // earlier value.
                    unitType = unitTypeAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("unitType", "uT", reader)
                }
                1 -> {
                    priorityPlan = priorityPlanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("priorityPlan", "pP", reader)
                }
                2 -> {
                    // There is no null check, so an explicit null and an absent "mPs" both leave
                    // maxPositions null.
                    maxPositions = maxPositionsAdapter.fromJson(reader)
                }
                3 -> {
                    items = itemsAdapter.fromJson(reader)
                    // The bit is cleared even when the value is null, so "is": null gives items =
                    // null instead of the default; for example, -1 and 0xfffffff7 gives
                    // 0xfffffff7.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"uT":"a","pP":[]} leaves mask0 at -1, so it fails this test and takes the
        // reflective path; adding "is" makes the test pass.
        return if (mask0 == 0xfffffff7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            LayoutConfiguration(
                unitType = unitType ?: throw Util.missingProperty("unitType", "uT", reader),
                priorityPlan = priorityPlan ?: throw Util.missingProperty("priorityPlan",
                    "pP", reader),
                maxPositions = maxPositions,
                items = items
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<LayoutConfiguration> = constructorRef
                ?: LayoutConfiguration::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, Int::class.javaObjectType, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // The last two arguments are mask0 and a null for the marker slot; the
            // missing-property checks run while the arguments are evaluated, before any instance
            // is created.
            localConstructor.newInstance(
                unitType ?: throw Util.missingProperty("unitType", "uT", reader),
                priorityPlan ?: throw Util.missingProperty("priorityPlan", "pP", reader),
                maxPositions,
                items,
                mask0,
                null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: LayoutConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are written whatever the input held, with null values for maxPositions
        // and items passed straight to their adapters.
        writer.beginObject()
        writer.name("uT")
        unitTypeAdapter.toJson(writer, value_.unitType)
        writer.name("pP")
        priorityPlanAdapter.toJson(writer, value_.priorityPlan)
        writer.name("mPs")
        maxPositionsAdapter.toJson(writer, value_.maxPositions)
        writer.name("is")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
