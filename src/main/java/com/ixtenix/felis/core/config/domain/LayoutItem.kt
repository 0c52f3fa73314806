/*
 * Pairs a string id with an integer index; both are required.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutItem(
        val id: String,
        val index: Int)
