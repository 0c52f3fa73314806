/*
 * Holds interstitial timing settings: six Long delays, a count of sessions to wait, and a list of
 * allowed transitions, all required and non-null.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Interstitial(
    val loadFailDelay: Long,
    val firstRunDelay: Long,
    val sessionStartLoadDelay: Long,
    val nextLoadDelay: Long,
    val sessionStartShowDelay: Long,
    val nextShowDelay: Long,
    val initialWaitSessions: Int,
    val validTransitionList: List<Transition>
)
