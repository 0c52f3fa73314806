/*
 * Converts OfferConfigData to and from a JSON object with the single key "iIs". fromJson records
 * in bit 0 of mask0 whether the key appeared. If it did, the direct constructor is used; if not,
 * the constructor that applies defaults is found by reflection, cached in constructorRef and
 * called with the mask. toJson always writes "iIs".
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
 * JsonAdapter for [OfferConfigData].
 */
public class OfferConfigDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OfferConfigData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("iIs")

    private val iapIdsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "iapIds")

    @Volatile
    private var constructorRef: Constructor<OfferConfigData>? = null

    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("OfferConfigData").append(')')
    }

    public override fun fromJson(reader: JsonReader): OfferConfigData {
        var iapIds: List<String>? = null
        // Starting at -1 sets every bit, so the parameter is treated as defaulted until "iIs" is
        // seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    iapIds = iapIdsAdapter.fromJson(reader)
                    // Bit 0 stands for iapIds; it is cleared even for "iIs": null, so an explicit
                    // null is passed on as given.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {} leaves mask0 at -1 and takes the reflective path; {"iIs":[]} gives -1 and
        // 0xfffffffe, which is 0xfffffffe, and takes the direct path.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            OfferConfigData(
                iapIds = iapIds
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<OfferConfigData> = constructorRef
                ?: OfferConfigData::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // The mask -1 tells the defaults constructor to fill iapIds itself; the trailing null
            // goes in the marker parameter.
            localConstructor.newInstance(iapIds, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: OfferConfigData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iIs")
        // The value is written even when it is null; the list adapter is nullable, so a null is
        // passed through as is.
        iapIdsAdapter.toJson(writer, value_.iapIds)
        writer.endObject()
    }
}
