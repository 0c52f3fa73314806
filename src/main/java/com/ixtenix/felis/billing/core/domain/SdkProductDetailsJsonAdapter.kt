/*
 * Converts SdkProductDetails to and from JSON with Moshi. fromJson reads keys in any order into
 * locals, matching them through options, then builds the object. It uses the primary constructor
 * when "name" was present, and otherwise the Kotlin default-arguments constructor, found by
 * reflection and cached in constructorRef. toJson writes all seven keys in declaration order with
 * the same three delegate adapters.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Moshi codegen adapter for [SdkProductDetails].
 */
public class SdkProductDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SdkProductDetails>() {

    /**
     * The index of each key in this list is its branch number in fromJson's when, so reordering
     * the keys requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "formattedPrice",
        "price",
        "formattedIntroductoryPrice",
        "introductoryPrice",
        "currencyId",
        "name",
    )

    /**
     * Shared by id and formattedPrice; the last argument names the property in Moshi's error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Boxed Double type, so a JSON null yields a null price or introductoryPrice.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "price")
    /**
     * Used for the four optional string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "formattedIntroductoryPrice")

    @Volatile private var constructorRef: Constructor<SdkProductDetails>? = null

    override fun fromJson(reader: JsonReader): SdkProductDetails {
        reader.beginObject()
        var id: String? = null
        var formattedPrice: String? = null
        var price: Double? = null
        var formattedIntroductoryPrice: String? = null
        var introductoryPrice: Double? = null
        var currencyId: String? = null
        var name: String? = null
        // Bit i set means parameter i takes its default; -1 starts with every bit set, and only
        // bit 6 (name) is ever cleared.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required key fails here; an absent key fails
                    // later with missingProperty.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    formattedPrice = stringAdapter.fromJson(reader)
                    if (formattedPrice == null) throw Util.unexpectedNull("formattedPrice", "formattedPrice", reader)
                }
                2 -> {
                    price = nullableDoubleAdapter.fromJson(reader)
                }
                3 -> {
                    formattedIntroductoryPrice = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    introductoryPrice = nullableDoubleAdapter.fromJson(reader)
                }
                5 -> {
                    currencyId = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Clears bit 6 (0x40) even when the value is null, so an explicit "name": null
                    // is passed through rather than defaulted.
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                -1 -> {
                    // Unknown keys are consumed and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask equal to 0xFFFFFFBF means name was read, so no default is needed. Example:
        // {"id":"a","formattedPrice":"$1"} leaves mask at -1 and takes the reflective path, where
        // name becomes its default null.
        return if (mask == 0xFFFFFFBF.toInt()) {
            SdkProductDetails(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                formattedPrice = formattedPrice ?: throw Util.missingProperty("formattedPrice", "formattedPrice", reader),
                price = price,
                formattedIntroductoryPrice = formattedIntroductoryPrice,
                introductoryPrice = introductoryPrice,
                currencyId = currencyId,
                name = name,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val ctor = constructorRef ?: SdkProductDetails::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Double::class.javaObjectType,
                String::class.java,
                Double::class.javaObjectType,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                DefaultConstructorMarker::class.java,
            ).also { constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker parameter; mask tells the
            // synthetic constructor which defaults to apply.
            ctor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                formattedPrice ?: throw Util.missingProperty("formattedPrice", "formattedPrice", reader),
                price,
                formattedIntroductoryPrice,
                introductoryPrice,
                currencyId,
                name,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SdkProductDetails?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("formattedPrice")
        stringAdapter.toJson(writer, value.formattedPrice)
        writer.name("price")
        nullableDoubleAdapter.toJson(writer, value.price)
        writer.name("formattedIntroductoryPrice")
        nullableStringAdapter.toJson(writer, value.formattedIntroductoryPrice)
        writer.name("introductoryPrice")
        nullableDoubleAdapter.toJson(writer, value.introductoryPrice)
        writer.name("currencyId")
        nullableStringAdapter.toJson(writer, value.currencyId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SdkProductDetails)"
}
