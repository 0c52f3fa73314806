package com.ixtenix.engine.inventory

import dn.r_2

/**
 * The annotation pairs this class with InventoryResultJsonAdapter; only result is required.
 */
@r_2(generateAdapter = true)
internal class InventoryResult(
    val result: String,
    val adProvider: String? = null,
    val reward: Boolean? = null
)
