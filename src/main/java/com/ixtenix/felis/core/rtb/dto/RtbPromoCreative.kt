/*
 * Sealed type for promo creatives with a PromoButton variant that carries image and action URLs
 * plus impression and click tracker lists.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonClass

sealed class RtbPromoCreative {

    @JsonClass(generateAdapter = true)
    data class PromoButton(
        val imageUrl: String,
        val actionUrl: String,
        val impressionTrackers: List<String>,
        val clickTrackers: List<String>
    ) : RtbPromoCreative()
}
