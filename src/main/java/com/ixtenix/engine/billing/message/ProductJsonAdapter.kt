/*
 * Converts Product to and from a JSON object with the keys "id", "t" and "rA", using Moshi's
 * String, Int and Boolean adapters. Reading collects each known key, skips unknown ones, and
 * throws when a value is null or when "id" or "t" is absent. When "rA" was read, Product's
 * three-argument constructor is called directly. Otherwise Kotlin's synthetic default-argument
 * constructor, which takes a mask, is looked up once by reflection, cached and used. Writing
 * always emits all three keys.
 */
package com.ixtenix.engine.billing.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options as JsonOptions
import java.lang.reflect.Constructor

class ProductJsonAdapter(moshi: Moshi) : JsonAdapter<Product>() {
    /**
     * Volatile so that a constructor cached on one thread is visible to others; two threads racing
     * here only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Product>? = null
    /**
     * selectName returns 0, 1 or 2 in this key order, and fromJson's branches depend on that
     * order.
     */
    private val options: JsonOptions = JsonOptions.of("id", "t", "rA")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "typeValue")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "removeAds")

    override fun toString(): String = "GeneratedJsonAdapter(Product)"

    override fun fromJson(reader: JsonReader): Product {
        var id: String? = null
        var typeValue: Int? = null
        // false is only a placeholder; while bit 2 of mask stays set the constructor ignores it.
        var removeAds = false
        // Bit 2 is cleared once "rA" was read; while it is set, Product's own default for removeAds is used
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> id = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> typeValue = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("typeValue", "t", reader)
                2 -> {
                    removeAds = this.booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("removeAds", "rA", reader)
                    // Starting from -1, clearing bit 2 leaves -5, the value the check below looks
                    // for.
                    mask = mask and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask equals -5 only when "rA" appeared, so no default is needed and the plain
        // constructor is enough.
        if (mask == (1 shl 2).inv()) {
            return Product(
                id ?: throw Util.missingProperty("id", "id", reader),
                typeValue ?: throw Util.missingProperty("typeValue", "t", reader),
                removeAds
            )
        }
        val localConstructor: Constructor<Product> = this.constructorRef
            ?: Product::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask fills the extra Int parameter and null the marker parameter; with bit 2 still
        // set, the false passed for removeAds is replaced by Product's default.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            typeValue ?: throw Util.missingProperty("typeValue", "t", reader),
            removeAds,
            mask,
            null
        )
    }

    /**
     * Null is rejected here, so callers that need null must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Product?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("t")
        this.intAdapter.toJson(writer, value.typeValue)
        writer.name("rA")
        this.booleanAdapter.toJson(writer, value.removeAds)
        writer.endObject()
    }
}
