/*
 * Age group entry with an id plus minimum and maximum ages, parsed from JSON.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgeGroupTypeData(
    val id: String,
    val minAge: Int,
    val maxAge: Int
)
