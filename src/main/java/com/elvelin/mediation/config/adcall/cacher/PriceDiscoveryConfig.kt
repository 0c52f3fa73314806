package com.elvelin.mediation.config.adcall.cacher

import adcall.mode.AdCallMode
import com.squareup.moshi.Json
import java.math.BigDecimal

/** How a LordeTor ad call picks its children's prices; each strategy reads its own block. */
data class PriceDiscoveryConfig(
    val strategy: AdCallMode = AdCallMode.FIXED,
    val fixedPoints: List<String> = emptyList(),
    val searchPoints: List<Double>? = null,
    val defaultPrice: BigDecimal? = null,
    val delayColdProbe: Boolean? = null,
    @Json(name = "hDC") val hybridDynamic: HybridDynamicConfig? = null,
    @Json(name = "fHC") val fixedHybrid: HybridDynamicConfig? = null,
    @Json(name = "uHC") val universalHybrid: HybridDynamicConfig? = null,
    @Json(name = "aMPC") val adMobPro: HybridDynamicConfig? = null,
    val attemptLimit: Int? = null,
)

/** The hybrid price discovery block; the fixed, universal and AdMob Pro blocks add their own fields. */
data class HybridDynamicConfig(
    @Json(name = "p") val startingPoint: Double? = null,
    @Json(name = "eA") val minBidPrice: Double? = null,
    @Json(name = "a") val priceIncrement: Double? = null,
    @Json(name = "eF") val maxCheckValue: Int? = null,
    @Json(name = "sFP") val lossValue: Double? = null,
    val successTimes: Int? = null,
    val failureTimes: List<Double>? = null,
    @Json(name = "lR") val maxLossRate: Double? = null,
    val minPrice: Double? = null,
    @Json(name = "pS") val priceStep: Double? = null,
    val kValue: Double? = null,
    val coldMode: String? = null,
    val waterfallDropoffFactor: Double? = null,
    val checkThreshold: Double? = null,
    val lossThreshold: Double? = null,
    val sortFactor: Double? = null,
    val hybridLossThreshold: Double? = null,
    val hybridCheckThreshold: Int? = null,
    @Json(name = "mGs") val mediationGroups: List<Group>? = null,
) {
    /** An AdMob Pro mediation group and its price. */
    data class Group(val id: String, @Json(name = "pP") val price: BigDecimal? = null)
}
