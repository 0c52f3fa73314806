package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

/**
 * A category of data that vendors of the global vendor list declare they collect.
 */
@JsonClass(generateAdapter = true)
internal data class DataCategory(
    val id: Int,
    val name: String,
    val description: String? = null,
)
