/*
 * Converts Feature to and from JSON with Moshi. fromJson reads the known keys in any order, clears
 * a mask bit for each defaulted field it finds, and then calls the constructor in one of two ways.
 * When description and illustrations were both read, it calls it directly. Otherwise it calls
 * Kotlin's synthetic defaults constructor through a cached reflective reference, passing the mask
 * so absent fields get their defaults. toJson writes all four keys in declaration order.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FeatureJsonAdapter(moshi: Moshi) : JsonAdapter<Feature>() {
    /**
     * The position of each name here is the index selectName returns, and it must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "description", "illustrations")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "illustrations",
    )

    override fun fromJson(reader: JsonReader): Feature {
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        var illustrations: List<String>? = null

        // Cleared bits mark parameters with defaults that were read from JSON; set bits keep their defaults.
        var mask = 0xFFFFFFFF.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for id or name fails here, and a missing one fails at construction,
                // because neither has a default.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // An explicit null is accepted and still clears bit 2, so null is passed instead
                // of the default, which here is also null.
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    illustrations = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("illustrations", "illustrations", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()

        // Bits 2 and 3 both cleared means both defaulted fields were read. Example: JSON with only
        // id, name and description leaves mask 0xFFFFFFFB, so the reflective branch runs and
        // illustrations becomes emptyList().
        return if (mask == 0xFFFFFFF3.toInt()) {
            Feature(id ?: throw Util.missingProperty("id", "id", reader), name ?: throw Util.missingProperty("name", "name", reader), description, illustrations as List<String>)
        } else {
            @Suppress("UNCHECKED_CAST")
            val constructorRef = this.constructorRef ?: Feature::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                this.constructorRef = it
            }

            constructorRef.newInstance(id ?: throw Util.missingProperty("id", "id", reader), name ?: throw Util.missingProperty("name", "name", reader), description, illustrations, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Feature?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)

        writer.name("illustrations")
        listOfStringAdapter.toJson(writer, value.illustrations)

        writer.endObject()
    }

    override fun toString(): String {
        return buildString(29) { append("GeneratedJsonAdapter(Feature)") }
    }

    /**
     * Caches the synthetic constructor; it is volatile so a lookup done on one thread is visible
     * to others.
     */
    @Volatile
    private var constructorRef: Constructor<Feature>? = null
}
