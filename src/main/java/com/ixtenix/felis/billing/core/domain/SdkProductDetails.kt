/*
 * Holds one product's price data; only id and formattedPrice are required, and name defaults to
 * null when omitted.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SdkProductDetails(
    val id: String,
    val formattedPrice: String,
    val price: Double?,
    val formattedIntroductoryPrice: String?,
    val introductoryPrice: Double?,
    val currencyId: String?,
    val name: String? = null,
)
