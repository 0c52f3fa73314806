package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.rtb.dto.ImpressionData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import rtbrequest.BidRequestExtKey
import rtbrequest.RtbField

/**
 * Both fields are required. An absent key or a JSON null fails parsing.
 */
@JsonClass(generateAdapter = true)
data class BidRequestData(
	@Json(name = "imp") val impressions: List<ImpressionData>,
	@Json(name = "ext") val ext: Map<BidRequestExtKey, Map<String, RtbField>>
)
