package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.config.domain.Transition
import com.squareup.moshi.JsonClass

/**
 * Ad configuration data class containing settings for interstitial ads
 *
 * @property interstitialTimeoutsSecs List of timeout values in seconds for interstitial ads
 * @property interstitialPreloadTimeoutsSecs List of preload timeout values in seconds
 * @property interstitialInitialSilenceTimeSecs Initial silence time in seconds
 * @property interstitialInitialSilenceSessions Number of sessions with initial silence
 * @property validTransitionList List of valid transitions
 */
@JsonClass(generateAdapter = true)
data class AdConfig(
    val interstitialTimeoutsSecs: List<Int>? = null,
    val interstitialPreloadTimeoutsSecs: List<Int>? = null,
    val interstitialInitialSilenceTimeSecs: Int? = null,
    val interstitialInitialSilenceSessions: Int? = null,
    val validTransitionList: List<Transition>? = null
)
