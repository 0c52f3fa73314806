/*
 * Describes one purchase sent for verification. Moshi serializes most flags and several string
 * fields under short keys given by @Json, while the rest keep their property names.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType as VerificationProductType

@JsonClass(generateAdapter = true)
data class VerificationBody(
    val appId: String,
    @param:Json(name = "pP") val promotionalPurchase: Boolean,
    val timestamp: Long,
    /** Serialized as `"id"`. */
    @param:Json(name = "id") val purchaseToken: String,
    val productId: String,
    @param:Json(name = "pT") val productType: VerificationProductType,
    @param:Json(name = "rA") val removeAds: Boolean,
    val subscriptionId: String?,
    val price: String?,
    @param:Json(name = "fP") val formattedPrice: String?,
    val currency: String?,
    @param:Json(name = "mCC") val marketplaceCountryCode: String?,
    @param:Json(name = "pS") val purchaseState: String?,
    @param:Json(name = "rFH") val restoredFromHistory: Boolean,
) {
    /**
     * The empty companion lets extension functions be declared on VerificationBody.Companion.
     */
    public companion object
}
