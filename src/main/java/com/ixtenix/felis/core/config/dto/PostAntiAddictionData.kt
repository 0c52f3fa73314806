/*
 * Moshi-mapped anti-addiction payload; both fields are required non-null strings.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostAntiAddictionData(
    val userAgeGroup: String,
    val gapiPlayerId: String
)
