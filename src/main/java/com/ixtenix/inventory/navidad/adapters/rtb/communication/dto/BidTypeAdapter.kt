package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import app.defaults.BidType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BidTypeAdapter {
    @FromJson
    fun fromJson(value: String): BidType {
        // Values that match no bid type fall back to MRAID
        return BidType.allTypes.find {
            it.jsonValue.equals(value, ignoreCase = true)
        } ?: BidType.MRAID
    }

    @ToJson
    fun toJson(value: BidType): String {
        // Writes the constant name rather than jsonValue; reading it back goes through the
        // jsonValue match above.
        return value.name
    }
}
