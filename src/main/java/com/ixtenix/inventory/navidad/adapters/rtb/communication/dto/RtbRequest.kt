package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The OpenRTB bid request that the RTB adapter sends; filled section by section before sending. */
@Keep
@JsonClass(generateAdapter = true)
data class RtbRequest(
    @Json(name = "id") var id: String? = null,
    @Json(name = "test") var test: Int? = null,
    @Json(name = "tmax") var maxExchangeTimeMillis: Long? = null,
    @Json(name = "imp") var impressions: MutableList<Impression>? = null,
    @Json(name = "device") var device: MutableMap<String, Any?>? = null,
    @Json(name = "app") var app: MutableMap<String, Any?>? = null,
    @Json(name = "user") var user: MutableMap<String, Any?>? = null,
    @Json(name = "regs") var regulations: MutableMap<String, Any?>? = null,
    @Json(name = "source") var source: MutableMap<String, Any?>? = null,
    @Json(name = "ext") var extension: MutableMap<String, Any?>? = null,
)
