package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

/**
 * A vendor of the global vendor list with the ids of the purposes and features it declares.
 */
@JsonClass(generateAdapter = true)
internal data class Vendor(
    val id: Int,
    val name: String,
    val purposes: List<Int> = emptyList(),
    val legIntPurposes: List<Int> = emptyList(),
    val flexiblePurposes: List<Int> = emptyList(),
    val specialPurposes: List<Int> = emptyList(),
    val features: List<Int> = emptyList(),
    val specialFeatures: List<Int> = emptyList(),
    val dataDeclaration: List<Int> = emptyList(),
    val deletedDate: String? = null,
)
