package com.ixtenix.felis.core.rtb.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.ads.rtb.RtbBidType

class RtbBidTypeAdapter {

    @ToJson fun toJson(value: RtbBidType?): String? {
        return value?.value
    }

    /**
     * Case-insensitive match. A null or unrecognised string yields null.
     */
    @FromJson fun fromJson(value: String?): RtbBidType? {
        return RtbBidType.all.firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
