/*
 * Models a JSON object with required id and name; description defaults to null and illustrations
 * to an empty list.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Feature(
    val id: Int,
    val name: String,
    val description: String? = null,
    val illustrations: List<String> = emptyList(),
)
