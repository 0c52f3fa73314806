/*
 * Converts the Video object to and from a JSON object with the keys "duration" and
 * "primary_category". fromJson clears one mask bit per key it finds. If both bits are cleared, it
 * calls the constructor directly. Otherwise it passes the mask to the cached Kotlin defaults
 * constructor, so absent keys take their declared defaults. toJson rejects null and writes both
 * keys.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RtbResponseBodyData_SeatBid_Bid_Ext_Prebid_VideoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video>() {
    /**
     * Index 0 maps to mask bit 0x01 and index 1 maps to bit 0x02.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("duration", "primary_category")
    /**
     * The primitive int adapter makes a JSON null for duration an error.
     */
    private val durationAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "duration",
        )
    private val primaryCategoryAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "primaryCategory",
        )

    @Volatile
    private var constructorCache:
        Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video>? =
        null

    override fun fromJson(reader: JsonReader): RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video {
        reader.beginObject()
        var mask0 = -1
        // Starts at 0 because the constructor's int slot cannot take null; if the key is absent,
        // bit 0 stays set and the default replaces this 0.
        var durationRaw: Int? = 0
        var primaryCategoryRaw: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    durationRaw =
                        durationAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask0 = mask0 and 0x01.inv()
                }

                1 -> {
                    // An explicit JSON null is accepted and still clears bit 1, so null takes the
                    // place of any default.
                    primaryCategoryRaw = primaryCategoryAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Example: {"duration":30} leaves mask0 at 0xFFFFFFFE, which is not 0x03.inv() =
        // 0xFFFFFFFC, so the defaults constructor is used.
        if (mask0 == 0x03.inv()) {
            return RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video(
                duration = durationRaw as Int,
                primaryCategory = primaryCategoryRaw,
            )
        } else {
            // Parameters: the int for duration, the String for primaryCategory, the int mask and
            // the marker, in declaration order.
            val localConstructor:
                Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video> =
                constructorCache ?:
                    RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video::class.java
                        .getDeclaredConstructor(
                            Int::class.javaPrimitiveType,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { constructorCache = it }
            // The trailing null fills the marker parameter; each set bit of mask0 selects the
            // default for its argument.
            return localConstructor.newInstance(durationRaw, primaryCategoryRaw, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        // Both keys are always written, in the order of the options list.
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("primary_category")
        primaryCategoryAdapter.toJson(writer, value.primaryCategory)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video)"
}
