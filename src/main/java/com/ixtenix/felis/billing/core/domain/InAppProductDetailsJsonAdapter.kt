/*
 * Converts InAppProductDetails to and from JSON objects whose keys are the property names.
 * fromJson reads the keys in any order into local variables. It throws if a required field is
 * absent or explicitly null, and it records in a bit mask which defaulted parameters (removeAds,
 * name) appeared. When both appeared, it calls the primary constructor; otherwise it calls
 * Kotlin's defaults constructor, which is found by reflection once and cached in the constructor
 * field. toJson writes all nine keys under the same names, so fromJson can read its output back.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class InAppProductDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InAppProductDetails>() {
    /**
     * Order matters here: selectName returns the index of the matched key, and the when branches 0
     * through 8 in fromJson depend on that index.
     */
    private val options: JsonOptions = JsonOptions.of(
        "id", "type", "removeAds", "formattedPrice", "price",
        "formattedIntroductoryPrice", "introductoryPrice", "currencyId", "name"
    )

    /**
     * Shared by the two required string fields, id and formattedPrice.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val typeAdapter: JsonAdapter<InAppProductType> = moshi.adapter(
        InAppProductType::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "removeAds")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
        "price")

    /**
     * Shared by the three nullable string fields: formattedIntroductoryPrice, currencyId and name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "formattedIntroductoryPrice")

    @Volatile
    private var constructor: Constructor<InAppProductDetails>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(InAppProductDetails)"

    public override fun fromJson(reader: JsonReader): InAppProductDetails {
        reader.beginObject()

        var id: String? = null
        var type: InAppProductType? = null
        // The false start value only reaches the constructor when the key is absent. In that case
        // the mask bit stays set, and the defaults constructor uses the declared default of true
        // instead.
        var removeAds: Boolean? = false
        // Bits are cleared for each defaulted parameter that was read
        var mask0 = -1
        var formattedPrice: String? = null
        var price: Double? = null
        var formattedIntroductoryPrice: String? = null
        var introductoryPrice: Double? = null
        var currencyId: String? = null
        var name: String? = null

        while (reader.hasNext()) {
            // Unmatched keys give -1 and are skipped along with their values, so extra JSON fields
            // are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw unexpectedNull("type", "type", reader)
                    }
                }
                2 -> {
                    removeAds = booleanAdapter.fromJson(reader)
                    if (removeAds == null) {
                        throw unexpectedNull("removeAds", "removeAds", reader)
                    }
                    // The value 4 is bit 2, which is removeAds' position in the constructor's
                    // parameter list.
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    formattedPrice = stringAdapter.fromJson(reader)
                    if (formattedPrice == null) {
                        throw unexpectedNull("formattedPrice", "formattedPrice", reader)
                    }
                }
                // Nullable fields accept an explicit null and need no mask bit, because they have
                // no default and already start as null.
                4 -> price = nullableDoubleAdapter.fromJson(reader)

                5 -> formattedIntroductoryPrice = nullableStringAdapter.fromJson(reader)

                6 -> introductoryPrice = nullableDoubleAdapter.fromJson(reader)

                7 -> currencyId = nullableStringAdapter.fromJson(reader)

                8 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // 0x100 is bit 8, which is name's position; an explicit null still counts as
                    // present.
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }

        reader.endObject()
        // All defaulted parameters were present, so the primary constructor suffices
        return if (mask0 == -261) {
            // -261 equals -1 - 4 - 256, that is, -1 with the bits for removeAds and name cleared.
            // If either key is missing, its bit stays set and the else branch runs.
            InAppProductDetails(
                id = id ?: throw missingProperty("id", "id", reader),
                type = type ?: throw missingProperty("type", "type", reader),
                removeAds = removeAds ?: false,
                formattedPrice = formattedPrice ?: throw missingProperty("formattedPrice", "formattedPrice",
                    reader),
                price = price,
                formattedIntroductoryPrice = formattedIntroductoryPrice,
                introductoryPrice = introductoryPrice,
                currencyId = currencyId,
                name = name
            )
        } else {
            // The synthetic defaults constructor fills in the missing parameters
            val localConstructor = this.constructor ?: run {
                // The signature is the nine property types followed by the Int mask and the marker
                // type, matching the constructor Kotlin provides for default arguments.
                val constructorConstructor: Constructor<InAppProductDetails> = InAppProductDetails::class.java.getDeclaredConstructor(
                    String::class.java, InAppProductType::class.java,
                    Boolean::class.javaPrimitiveType, String::class.java, Double::class.javaObjectType,
                    String::class.java, Double::class.javaObjectType, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructor = constructorConstructor
                constructorConstructor
            }
            // Set bits tell this constructor to use defaults, and bits for parameters without
            // defaults are ignored. The trailing null fills the marker slot, and the required
            // fields are still checked before the call.
            localConstructor.newInstance(
                id ?: throw missingProperty("id", "id", reader),
                type ?: throw missingProperty("type", "type", reader),
                removeAds,
                formattedPrice ?: throw missingProperty("formattedPrice", "formattedPrice", reader),
                price,
                formattedIntroductoryPrice,
                introductoryPrice,
                currencyId,
                name,
                mask0,
                null
            )
        }
    }

    /**
     * Passes every property, null ones included, to its adapter in declaration order; a null
     * object must instead be handled through nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: InAppProductDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("removeAds")
        booleanAdapter.toJson(writer, value_.removeAds)
        writer.name("formattedPrice")
        stringAdapter.toJson(writer, value_.formattedPrice)
        writer.name("price")
        nullableDoubleAdapter.toJson(writer, value_.price)
        writer.name("formattedIntroductoryPrice")
        nullableStringAdapter.toJson(writer, value_.formattedIntroductoryPrice)
        writer.name("introductoryPrice")
        nullableDoubleAdapter.toJson(writer, value_.introductoryPrice)
        writer.name("currencyId")
        nullableStringAdapter.toJson(writer, value_.currencyId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
