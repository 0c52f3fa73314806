/*
 * Converts the Meta object to and from a JSON object whose only recognised key is "adaptercode".
 * fromJson records in a bit mask whether that key was read. If it was, fromJson calls the
 * constructor directly; if not, it calls Kotlin's defaults constructor, which takes the value, the
 * mask and a marker. That constructor is looked up once and kept in a volatile field. toJson
 * always writes the key.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RtbResponseBodyData_SeatBid_Bid_Ext_Prebid_MetaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta>() {
    /**
     * selectName returns 0 for "adaptercode" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adaptercode")
    private val adapterCodeAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "adapterCode",
        )

    /**
     * Volatile makes a constructor found on one thread visible to other threads; a race only
     * repeats the same lookup.
     */
    @Volatile
    private var constructorCache:
        Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta>? =
        null

    override fun fromJson(reader: JsonReader): RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta {
        reader.beginObject()
        // All bits start set; reading the key clears bit 0, so -1 becomes 0x01.inv().
        var mask0 = -1
        var adapterCodeRaw: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here raises a data error naming both the property and the JSON
                    // key, instead of being stored.
                    adapterCodeRaw =
                        adapterCodeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "adapterCode",
                                "adaptercode",
                                reader,
                            )
                    mask0 = mask0 and 0x01.inv()
                }

                -1 -> {
                    // The name and its value are both skipped, so the loop resumes at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // This branch is reached only when bit 0 was cleared, which happens only after a non-null
        // string was stored.
        if (mask0 == 0x01.inv()) {
            return RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta(
                adapterCode = adapterCodeRaw as String,
            )
        } else {
            val localConstructor:
                Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta> =
                constructorCache ?:
                    RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta::class.java
                        .getDeclaredConstructor(
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { constructorCache = it }
            // For an empty object {}, mask0 stays -1 and the null slot is replaced by the declared
            // default.
            return localConstructor.newInstance(adapterCodeRaw, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        // The key is written even when it matches a default value.
        writer.name("adaptercode")
        adapterCodeAdapter.toJson(writer, value.adapterCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta)"
}
