/*
 * Version and timestamp have no defaults, so decoding requires both; result is optional.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubjectPreference(
    val version: String,
    val timestamp: Long,
    val result: Map<String, Any>? = null
)
