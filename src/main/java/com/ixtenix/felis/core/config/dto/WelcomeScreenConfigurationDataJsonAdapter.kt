/*
 * Reads and writes WelcomeScreenConfigurationData as a JSON object with the single key "wSIs".
 * fromJson records in a bit mask whether that key was seen. If it was not, fromJson calls a
 * reflected constructor that applies the default list instead. That constructor is looked up once
 * and kept in a field shared across calls, and toJson always writes the key.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class WelcomeScreenConfigurationDataJsonAdapter(moshi: Moshi) : JsonAdapter<WelcomeScreenConfigurationData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("wSIs")

    private val welcomeScreenIconsAdapter: JsonAdapter<List<WelcomeScreenIconData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WelcomeScreenIconData::class.java), emptySet(), "welcomeScreenIcons")

    /**
     * The field is volatile so a constructor stored by one thread is seen by the others. A race
     * between threads only repeats the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<WelcomeScreenConfigurationData>? = null

    override fun fromJson(reader: JsonReader): WelcomeScreenConfigurationData {
        var welcomeScreenIcons: List<WelcomeScreenIconData>? = null
        // The mask starts as -1 with all bits set. Reading the key clears bit 0, which gives -2,
        // the same value as 0xfffffffe.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    welcomeScreenIcons = welcomeScreenIconsAdapter.fromJson(reader)
                            ?: throw unexpectedNull("welcomeScreenIcons", "wSIs", reader)
                    mask0 = mask0 and -0x2
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A set bit marks a property left to its default value, filled in by the synthetic constructor
        return if (mask0 == 0xfffffffe.toInt()) {
            // The cast holds because bit 0 is cleared only after a non-null list has been
            // assigned.
            WelcomeScreenConfigurationData(welcomeScreenIcons as List<WelcomeScreenIconData>)
        } else {
            val localConstructor = this.cachedConstructor
            val constructor = localConstructor ?: WelcomeScreenConfigurationData::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { cachedConstructor = it }
            // When the key is absent, this passes a null list and mask -1, so bit 0 tells the
            // constructor to use the default empty list. The trailing null fills the marker
            // parameter.
            constructor.newInstance(welcomeScreenIcons, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: WelcomeScreenConfigurationData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wSIs")
        welcomeScreenIconsAdapter.toJson(writer, value.welcomeScreenIcons)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("WelcomeScreenConfigurationData").append(')')
    }
}
