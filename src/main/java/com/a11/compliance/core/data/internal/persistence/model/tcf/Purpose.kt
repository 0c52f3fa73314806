package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

/**
 * A purpose or special purpose of the global vendor list, keyed by its id there.
 */
@JsonClass(generateAdapter = true)
internal data class Purpose(
    val id: Int,
    val name: String,
    val description: String? = null,
    val illustrations: List<String> = emptyList(),
)
