/*
 * Converts RtbBidType to and from its jsonValue string for Moshi, passing null through.
 */
package com.ixtenix.felis.core.rtb.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.defaults.BidType as RtbBidType

class RtbBidTypeAdapter {

    @ToJson fun toJson(value: RtbBidType?): String? {
        return value?.jsonValue
    }

    @FromJson fun fromJson(value: String?): RtbBidType? {
        // Matching ignores case; null or unknown input returns null.
        return RtbBidType.allTypes.firstOrNull { it.jsonValue.equals(value, ignoreCase = true) }
    }
}
