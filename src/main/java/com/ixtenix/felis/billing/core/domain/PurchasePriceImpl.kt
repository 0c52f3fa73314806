/*
 * Pairs a required numeric price with its required currency id.
 */
package com.ixtenix.felis.billing.core.domain

import billing.PurchasePrice
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchasePriceImpl(
    val price: Double,
    val currencyId: String
) : PurchasePrice
