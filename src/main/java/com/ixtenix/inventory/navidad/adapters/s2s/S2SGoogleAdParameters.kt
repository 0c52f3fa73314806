/*
 * Holds ad request parameters that are read from and written to JSON, with short wire keys mapped
 * to readable property names and every value optional except the correlator.
 */
package com.ixtenix.inventory.navidad.adapters.s2s

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.random.Random

@JsonClass(generateAdapter = true)
internal data class S2SGoogleAdParameters(
    @Transient
    val adNetworkID: String? = null,
    @Transient
    val ibaEnabled: Boolean? = null,
    @Json(name = "tMAF")
    val tailMediationAdjustmentFactor: Double? = null,
    @Json(name = "gsig")
    val queryInfo: String? = null,
    @Json(name = "iu")
    val adUnitID: String? = null,
    @Json(name = "sz")
    val adSlotSize: String? = null,
    @Json(name = "c")
    val correlator: String = (Random.nextLong().toString()), // k60.e_2 (missing) read as kotlin.random.Random
    @Json(name = "tfcd")
    val childDirected: Boolean? = null,
    @Json(name = "npa")
    val nonPersonalized: Boolean? = null,
    @Json(name = "tfua")
    val underAge: Boolean? = null,
    @Json(name = "ltd")
    val limitedAds: Boolean? = null,
    @Json(name = "rdp")
    val restrictDataProcessing: Boolean? = null,
    @Json(name = "s")
    val score: Double? = null,
    @Json(name = "pT")
    val priceTarget: String? = null,
    @Json(name = "cust_params")
    val customParameters: String? = null,
)
