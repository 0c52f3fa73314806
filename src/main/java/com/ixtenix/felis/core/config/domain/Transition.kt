/*
 * A pair of from and to strings, parsed by a generated JSON adapter; AdConfig holds a list of
 * these.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Transition(
    val from: String,
    val to: String
)
