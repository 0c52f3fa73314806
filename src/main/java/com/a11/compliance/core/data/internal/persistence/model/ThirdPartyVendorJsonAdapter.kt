/*
 * Converts ThirdPartyVendor to and from a JSON object. fromJson stores each recognized key in a
 * nullable local while walking the object, then builds the vendor once the object closes; toJson
 * writes both keys in a fixed order. One string adapter, resolved from Moshi at construction,
 * serves both properties.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ThirdPartyVendorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ThirdPartyVendor>() {
    /**
     * selectName returns the position in this list, so 0 is id and 1 is sGId; reordering here must
     * change the when branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "sGId",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    override fun fromJson(reader: JsonReader): ThirdPartyVendor {
        var id: String? = null
        var sanGateId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value; an explicit JSON null throws at once instead
            // of being stored.
            when (reader.selectName(options)) {
                0 -> id =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> sanGateId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sanGateId", "sGId", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Absence is checked only here, after the whole object is consumed; errors name both the
        // Kotlin property and its JSON key.
        return ThirdPartyVendor(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            sanGateId = sanGateId ?: throw Util.missingProperty("sanGateId", "sGId", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ThirdPartyVendor?,
    ) {
        // Nullable values need the nullSafe() wrapper, which writes JSON null before this adapter
        // is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("sGId")
        stringAdapter.toJson(writer, value_.sanGateId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ThirdPartyVendor)"
}
