/*
 * Maps BidRequestExtKey to and from its string value for Moshi.
 */
package com.ixtenix.felis.core.rtb.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import rtbrequest.BidRequestExtKey

internal class BidRequestExtKeyAdapter {

    @ToJson fun toJson(value: BidRequestExtKey): String {
        return value.value
    }

    @FromJson fun fromJson(value: String): BidRequestExtKey? {
        // Exact, case-sensitive match; an unknown string returns null.
        return BidRequestExtKey.all.find { it.value == value }
    }
}
