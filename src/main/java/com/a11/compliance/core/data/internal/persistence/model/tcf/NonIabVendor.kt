/*
 * Models a JSON object with required id and name; consent defaults to false and timestamp to null.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class NonIabVendor(
    val id: String,
    val name: String,
    val consent: Boolean = false,
    val timestamp: Long? = null
)
