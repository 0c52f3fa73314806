/*
 * Converts VerificationBody to and from JSON with Moshi, using the short @Json key names. fromJson
 * collects each of the fourteen keys into a nullable local, in any order, then calls the
 * constructor once the object is closed. The eight non-null properties are checked twice: when a
 * JSON null is read and when the key never appeared. No property has a default value, so absent
 * nullable keys simply become null and no reflective constructor is needed. toJson writes every
 * key in the order of options.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType as VerificationProductType

/**
 * Moshi codegen adapter for [VerificationBody].
 */
public class VerificationBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerificationBody>() {

    /**
     * Positions 0 to 13 are the branch numbers in fromJson, so the list order and the when
     * branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appId","pP","timestamp","id","productId","pT","rA","subscriptionId",
        "price","fP","currency","mCC","pS","rFH",
    )

    /**
     * Shared by appId, the purchase token and productId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appId")
    /**
     * Primitive boolean type, shared by pP, rA and rFH.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "promotionalPurchase")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "timestamp")
    /**
     * Reads and writes productType under "pT" using the adapter Moshi supplies for the enum.
     */
    private val productTypeAdapter: JsonAdapter<VerificationProductType> = moshi.adapter(VerificationProductType::class.java, emptySet(), "productType")
    /**
     * Shared by all six optional string fields, each of which may be read as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "subscriptionId")

    /**
     * Locals start as null so the final check can tell an absent key from one that was read.
     */
    override fun fromJson(reader: JsonReader): VerificationBody {
        var appId: String? = null; var promotionalPurchase: Boolean? = null; var timestamp: Long? = null
        var purchaseToken: String? = null; var productId: String? = null; var productType: VerificationProductType? = null
        var removeAds: Boolean? = null; var subscriptionId: String? = null; var price: String? = null
        var formattedPrice: String? = null; var currency: String? = null; var marketplaceCountryCode: String? = null
        var purchaseState: String? = null; var restoredFromHistory: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors name both the Kotlin property and the JSON key, for example purchaseToken
                // with "id".
                0 -> { appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId", reader) }
                // pP is read into promotionalPurchase; the other short keys map the same way, as
                // set in VerificationBody's @Json annotations.
                1 -> { promotionalPurchase = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promotionalPurchase", "pP", reader) }
                2 -> { timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader) }
                3 -> { purchaseToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseToken", "id", reader) }
                4 -> { productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId", reader) }
                5 -> { productType = productTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productType", "pT", reader) }
                6 -> { removeAds = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("removeAds", "rA", reader) }
                // Optional keys accept JSON null and store it as is.
                7 -> { subscriptionId = nullableStringAdapter.fromJson(reader) }
                8 -> { price = nullableStringAdapter.fromJson(reader) }
                9 -> { formattedPrice = nullableStringAdapter.fromJson(reader) }
                10 -> { currency = nullableStringAdapter.fromJson(reader) }
                11 -> { marketplaceCountryCode = nullableStringAdapter.fromJson(reader) }
                12 -> { purchaseState = nullableStringAdapter.fromJson(reader) }
                13 -> { restoredFromHistory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("restoredFromHistory", "rFH", reader) }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // If a key repeats, the last value read wins.
        reader.endObject()

        // Example: a body missing only "rFH" passes the loop but throws missingProperty for
        // restoredFromHistory here, because a non-null Boolean has no default.
        return VerificationBody(
            appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
            promotionalPurchase = promotionalPurchase ?: throw Util.missingProperty("promotionalPurchase", "pP", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            purchaseToken = purchaseToken ?: throw Util.missingProperty("purchaseToken", "id", reader),
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            productType = productType ?: throw Util.missingProperty("productType", "pT", reader),
            removeAds = removeAds ?: throw Util.missingProperty("removeAds", "rA", reader),
            subscriptionId = subscriptionId,
            price = price,
            formattedPrice = formattedPrice,
            currency = currency,
            marketplaceCountryCode = marketplaceCountryCode,
            purchaseState = purchaseState,
            restoredFromHistory = restoredFromHistory ?: throw Util.missingProperty("restoredFromHistory", "rFH", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationBody?) {
        // Writing null requires wrapping this adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("appId"); stringAdapter.toJson(writer, value.appId)
        writer.name("pP"); booleanAdapter.toJson(writer, value.promotionalPurchase)
        writer.name("timestamp"); longAdapter.toJson(writer, value.timestamp)
        writer.name("id"); stringAdapter.toJson(writer, value.purchaseToken)
        writer.name("productId"); stringAdapter.toJson(writer, value.productId)
        writer.name("pT"); productTypeAdapter.toJson(writer, value.productType)
        writer.name("rA"); booleanAdapter.toJson(writer, value.removeAds)
        // Whether a null optional value is emitted as JSON null or its key dropped depends on the
        // writer's serializeNulls setting.
        writer.name("subscriptionId"); nullableStringAdapter.toJson(writer, value.subscriptionId)
        writer.name("price"); nullableStringAdapter.toJson(writer, value.price)
        writer.name("fP"); nullableStringAdapter.toJson(writer, value.formattedPrice)
        writer.name("currency"); nullableStringAdapter.toJson(writer, value.currency)
        writer.name("mCC"); nullableStringAdapter.toJson(writer, value.marketplaceCountryCode)
        writer.name("pS"); nullableStringAdapter.toJson(writer, value.purchaseState)
        writer.name("rFH"); booleanAdapter.toJson(writer, value.restoredFromHistory)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationBody)"
}
