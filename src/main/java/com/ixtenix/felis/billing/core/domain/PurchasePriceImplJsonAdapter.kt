/*
 * Maps PurchasePriceImpl to a JSON object with the short keys p (price) and cI (currencyId).
 * fromJson ignores unknown keys, and it throws if either field is explicitly null or absent. With
 * no defaulted parameters, it always calls the primary constructor directly. toJson writes the
 * same two keys, so fromJson can read its output back.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class PurchasePriceImplJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchasePriceImpl>() {
    /**
     * Index 0 is p and index 1 is cI, matching the when branches in fromJson.
     */
    private val options: JsonOptions = JsonOptions.of("p", "cI")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!,
        emptySet(), "price")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "currencyId")

    public override fun toString(): String = "GeneratedJsonAdapter(PurchasePriceImpl)"

    public override fun fromJson(reader: JsonReader): PurchasePriceImpl {
        reader.beginObject()

        // Null here means the key has not been seen yet. After the loop, an unset value raises
        // missingProperty, which names both the property and its JSON key.
        var price: Double? = null
        var currencyId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    price = doubleAdapter.fromJson(reader)
                    if (price == null) {
                        throw unexpectedNull("price", "p", reader)
                    }
                }
                1 -> {
                    currencyId = stringAdapter.fromJson(reader)
                    if (currencyId == null) {
                        throw unexpectedNull("currencyId", "cI", reader)
                    }
                }
            }
        }

        reader.endObject()
        return PurchasePriceImpl(
            price = price ?: throw missingProperty("price", "p", reader),
            currencyId = currencyId ?: throw missingProperty("currencyId", "cI", reader)
        )
    }

    /**
     * Writes p then cI; a null object is rejected rather than written as JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: PurchasePriceImpl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("p")
        doubleAdapter.toJson(writer, value_.price)
        writer.name("cI")
        stringAdapter.toJson(writer, value_.currencyId)
        writer.endObject()
    }
}
