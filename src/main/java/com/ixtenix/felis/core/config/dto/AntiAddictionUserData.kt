/*
 * Ties a player id to an age group string; both fields are required.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AntiAddictionUserData(
    val gapiPlayerId: String,
    val ageGroup: String
)
