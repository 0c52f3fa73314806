/*
 * Holds the user's birth year, gender and an extension map under the JSON keys "yob", "gender" and
 * "ext"; every field defaults to null.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.Json

data class UserData(
    @Json(name = "yob")
    val yearOfBirth: Int? = null,
    @Json(name = "ext")
    val extensionMap: Map<String, Any>? = null,
    @Json(name = "gender")
    val gender: String? = null,
)
