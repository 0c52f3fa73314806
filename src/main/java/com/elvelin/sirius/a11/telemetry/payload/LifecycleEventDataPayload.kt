package com.elvelin.sirius.a11.telemetry.payload

/** The optional data block of a lifecycle event; a field left null is not sent. */
data class LifecycleEventDataPayload(
    val requestId: String? = null,
    val price: Double? = null,
    val auctionId: String? = null,
    val networkId: String? = null,
    val message: String? = null,
    val adFormat: String? = null,
    val targetName: String? = null,
    val instanceId: String? = null,
    val fpd: String? = null,
    val data: String? = null,
    val metric1: Double? = null,
    val reason: String? = null,
    val metric2: Double? = null,
    val fromCache: Boolean? = null,
)
