/*
 * Ad unit settings parsed by a generated JSON adapter, nesting bid request, offer and rendering
 * data.
 */
package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.rtb.dto.RtbRequestImpressionTypes
import com.squareup.moshi.JsonClass

/**
 * Non-null fields without defaults, such as id and bidRequest, must be present in the JSON.
 */
@JsonClass(generateAdapter = true)
data class AdUnitData(
    val id: String,
    val retryLoadIntervalInSeconds: Int,
    val refreshIntervalInSeconds: Int?,
    val bidRequest: BidRequestData,
    val impressionTypes: List<RtbRequestImpressionTypes>?,
    val offerConfig: OfferConfigData? = null,
    val renderingControl: RenderingControlData?
)
