/*
 * Maps PurchaseVerificationDataImpl to a JSON object with the keys iV (isValid), pP
 * (purchasePrice, parsed by the PurchasePriceImpl adapter from the same Moshi) and sED
 * (subscriptionExpirationDate). fromJson requires iV, ignores unknown keys, and records in a mask
 * which of the two defaulted fields appeared. If both appeared, it calls the primary constructor;
 * otherwise a cached reflective call to the defaults constructor supplies the missing ones. toJson
 * writes all three keys and hands null values to the field adapters.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonReader.Options as JsonOptions
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class PurchaseVerificationDataImplJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchaseVerificationDataImpl>() {
    private val options: JsonOptions = JsonOptions.of("iV", "pP", "sED")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "isValid")

    private val purchasePriceAdapter: JsonAdapter<PurchasePriceImpl> = moshi.adapter(
        PurchasePriceImpl::class.java, emptySet(), "purchasePrice")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "subscriptionExpirationDate")

    @Volatile
    private var constructor: Constructor<PurchaseVerificationDataImpl>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(PurchaseVerificationDataImpl)"

    public override fun fromJson(reader: JsonReader): PurchaseVerificationDataImpl {
        reader.beginObject()

        // Starts as null rather than false, so a missing iV can be detected and reported through
        // missingProperty.
        var isValid: Boolean? = null
        // Bits are cleared for each defaulted parameter that was read
        var mask0 = -1
        var purchasePrice: PurchasePriceImpl? = null
        var subscriptionExpirationDate: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isValid = booleanAdapter.fromJson(reader)
                    if (isValid == null) {
                        throw unexpectedNull("isValid", "iV", reader)
                    }
                }
                1 -> {
                    // There is no null check here: an explicit null for pP is accepted and still
                    // clears the mask bit, which gives the same result as the default.
                    purchasePrice = purchasePriceAdapter.fromJson(reader)
                    // The value 2 is bit 1, which is purchasePrice's position in the constructor.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    subscriptionExpirationDate = nullableLongAdapter.fromJson(reader)
                    // The value 4 is bit 2, which is subscriptionExpirationDate's position.
                    mask0 = mask0 and 4.inv()
                }
            }
        }

        reader.endObject()
        // All defaulted parameters were present, so the primary constructor suffices
        return if (mask0 == -7) {
            // -7 equals -1 - 2 - 4, meaning both defaulted bits are cleared. For example, JSON
            // containing only iV leaves the mask at -1 and takes the else branch.
            PurchaseVerificationDataImpl(
                isValid = isValid ?: throw missingProperty("isValid", "iV", reader),
                purchasePrice = purchasePrice,
                subscriptionExpirationDate = subscriptionExpirationDate
            )
        } else {
            // The synthetic defaults constructor fills in the missing parameters
            val localConstructor = this.constructor ?: run {
                // The signature is the three property types, followed by the Int mask and the
                // marker type of the defaults constructor.
                val constructorConstructor: Constructor<PurchaseVerificationDataImpl> =
                    PurchaseVerificationDataImpl::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType, PurchasePriceImpl::class.java,
                    Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructor = constructorConstructor
                constructorConstructor
            }
            // Both defaults are null, so an absent field ends up null on either path; isValid is
            // still checked before the call.
            localConstructor.newInstance(
                isValid ?: throw missingProperty("isValid", "iV", reader),
                purchasePrice,
                subscriptionExpirationDate,
                mask0,
                null
            )
        }
    }

    /**
     * Writes iV, pP and sED in that order; a null object is rejected rather than written as JSON
     * null.
     */
    public override fun toJson(writer: JsonWriter, value_: PurchaseVerificationDataImpl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iV")
        booleanAdapter.toJson(writer, value_.isValid)
        writer.name("pP")
        purchasePriceAdapter.toJson(writer, value_.purchasePrice)
        writer.name("sED")
        nullableLongAdapter.toJson(writer, value_.subscriptionExpirationDate)
        writer.endObject()
    }
}
