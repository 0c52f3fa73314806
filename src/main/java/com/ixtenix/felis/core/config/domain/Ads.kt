package com.ixtenix.felis.core.config.domain

/** The ads part of the remote config: where ad state is delivered and the full-screen ads' settings. */
data class Ads(
    val stateDeliveryUrl: String?,
    val interstitial: Interstitial?,
    val rewarded: Rewarded?,
)
