/*
 * Maps bid types to JSON strings for Moshi: reading matches each entry's value case-insensitively
 * and falls back to MRAID, while writing emits the entry name.
 */
package com.ixtenix.felis.core.rtb.dto

import bidding.BidType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BidTypeAdapter {
    @FromJson
    fun fromJson(value: String): BidType {
        return BidType.entries
            .find { it.value.equals(value, ignoreCase = true) }
            ?: BidType.MRAID
    }

    @ToJson
    fun toJson(value: BidType): String {
        return value.name
    }
}
