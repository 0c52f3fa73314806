package com.elvelin.mediation.config.adcall.cacher

import java.math.BigDecimal

/** The cacher settings of a LordeTor ad call; a default one keeps the cacher's own defaults. */
data class CacherConfig(
    val maxWcp: Int = 1,
    val cacheSize: Int = 1,
    val tickSeconds: Int = 1,
    val lowerBound: Double? = null,
    val upperBound: Double? = null,
    val heapPct: Double? = null,
    val pendingKillTimer: Int? = null,
    val cappedSw: BigDecimal = BigDecimal.ZERO,
    val retryLimit: Int = 1,
    val bidStep: Int = 1,
    val bidFloor: BigDecimal? = null,
    val mediationMode: String? = null,
    val enrichmentTimeout: BigDecimal? = null,
    val minFreeCacheSlots: Int? = null,
    val floorFactor: Double? = null,
    val floorLossEnabled: Boolean? = null,
    val skipWhileProbePending: Boolean? = null,
    val canReturnBelowFloor: Boolean? = null,
    val sigma: Double? = null,
)
