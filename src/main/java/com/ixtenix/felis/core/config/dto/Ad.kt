/*
 * Holds ad settings read from config: a required AdConfig plus an optional string id and three
 * optional Int timings defaulting to null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ad(
    val soomlaTrackingAppId: String? = null,
    val adConfig: AdConfig,
    val interstitialRestartWaterfallTimeoutSeconds: Int? = null,
    val videoRestartWaterfallTimeoutSeconds: Int? = null,
    val splashAdLoadWaitTimeSeconds: Int? = null

)
