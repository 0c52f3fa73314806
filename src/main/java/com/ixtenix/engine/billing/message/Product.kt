package com.ixtenix.engine.billing.message

import com.squareup.moshi.JsonClass

/**
 * A product the engine asks the store to load; ProductJsonAdapter reads it from the keys "id",
 * "t" and "rA".
 */
@JsonClass(generateAdapter = true)
data class Product(val id: String, val typeValue: Int, val removeAds: Boolean = false) {
    val type: ProductType get() = ProductType.entries.first { it.value == typeValue }
}
