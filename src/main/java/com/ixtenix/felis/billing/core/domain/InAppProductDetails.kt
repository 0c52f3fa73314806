/*
 * Describes a purchasable product: its id, its type, an ad-removal flag, a required formatted
 * price, and optional numeric prices, introductory prices and currency id.
 */
package com.ixtenix.felis.billing.core.domain

import billing.ProductDescriptor
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.squareup.moshi.JsonClass

/**
 * removeAds defaults to true and name defaults to null, so JSON without those keys still parses.
 */
@JsonClass(generateAdapter = true)
data class InAppProductDetails(
    override val id: String,
    override val type: InAppProductType,
    override val removeAds: Boolean = true,
    val formattedPrice: String,
    val price: Double?,
    val formattedIntroductoryPrice: String?,
    val introductoryPrice: Double?,
    val currencyId: String?,
    /**
     * Product name, or null if not set.
     */
    val name: String? = null
) : ProductDescriptor
