/*
 * Converts a HistoryRepository.PrefsEntry, a pair of product details and purchase, to and from a
 * JSON object using the short keys "iap" and "p". Both values are required. fromJson rejects an
 * explicit null as soon as it is read and an absent key after the object ends. toJson writes both
 * keys with delegate adapters taken from the supplied Moshi.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi codegen adapter for [HistoryRepository.PrefsEntry].
 *
 * JSON keys: `"iap"` for `product`, `"p"` for `purchase`.
 */
internal class HistoryRepository_PrefsEntryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HistoryRepository.PrefsEntry>() {

    /**
     * Index 0 matches "iap" and index 1 matches "p" in fromJson's when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iap", "p")

    private val inAppProductDetailsAdapter: JsonAdapter<InAppProductDetails> =
        moshi.adapter(InAppProductDetails::class.java, emptySet(), "product")
    /**
     * Delegates nested Purchase parsing to whatever adapter Moshi supplies for that type.
     */
    private val purchaseAdapter: JsonAdapter<Purchase> =
        moshi.adapter(Purchase::class.java, emptySet(), "purchase")

    override fun fromJson(reader: JsonReader): HistoryRepository.PrefsEntry {
        reader.beginObject()
        var product: InAppProductDetails? = null
        var purchase: Purchase? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    product = inAppProductDetailsAdapter.fromJson(reader)
                    if (product == null) throw Util.unexpectedNull("product", "iap", reader)
                }
                1 -> {
                    purchase = purchaseAdapter.fromJson(reader)
                    if (purchase == null) throw Util.unexpectedNull("purchase", "p", reader)
                }
                -1 -> {
                    // Any other key is skipped along with its value, so extra fields are
                    // tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key repeated in the input keeps the last value read.
        return HistoryRepository.PrefsEntry(
            product = product ?: throw Util.missingProperty("product", "iap", reader),
            purchase = purchase ?: throw Util.missingProperty("purchase", "p", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: HistoryRepository.PrefsEntry?) {
        // Null values must go through nullSafe(); this adapter itself refuses them.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("iap"); inAppProductDetailsAdapter.toJson(writer, value.product)
        writer.name("p"); purchaseAdapter.toJson(writer, value.purchase)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HistoryRepository.PrefsEntry)"
}
