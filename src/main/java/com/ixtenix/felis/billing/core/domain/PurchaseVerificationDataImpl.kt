/*
 * Holds a purchase check result: a validity flag, plus an optional price and an optional
 * subscription expiration that both default to null.
 */
package com.ixtenix.felis.billing.core.domain

import app.billing.PurchasePriceProvider
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseVerificationDataImpl(
    val isValid: Boolean,
    override val purchasePrice: PurchasePriceImpl? = null,
    val subscriptionExpirationDate: Long? = null
) : PurchasePriceProvider
