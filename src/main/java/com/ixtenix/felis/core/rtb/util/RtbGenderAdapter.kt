/*
 * Converts RtbGender to and from its string value for Moshi, keeping null as null.
 */
package com.ixtenix.felis.core.rtb.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.ads.rtb.RtbGender

class RtbGenderAdapter {

    @ToJson fun toJson(value: RtbGender?): String? {
        return value?.value
    }

    @FromJson fun fromJson(value: String?): RtbGender? {
        // Case-insensitive; unknown input gives null.
        return RtbGender.all.firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
