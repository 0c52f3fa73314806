package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

/**
 * A stack of the global vendor list: purposes and special features shown together.
 */
@JsonClass(generateAdapter = true)
internal data class Stack(
    val id: Int,
    val name: String,
    val description: String? = null,
    val purposes: List<Int> = emptyList(),
    val specialFeatures: List<Int> = emptyList(),
)
