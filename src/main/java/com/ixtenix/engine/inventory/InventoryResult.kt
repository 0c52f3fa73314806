/*
 * Moshi model of an ad outcome: a required result, an optional provider and an optional reward
 * flag.
 */
package com.ixtenix.engine.inventory

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class InventoryResult(
    val result: String,
    val adProvider: String? = null,
    val reward: Boolean? = null
)
