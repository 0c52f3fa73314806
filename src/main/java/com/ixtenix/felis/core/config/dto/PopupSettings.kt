/*
 * Moshi-parsed popup timing and cap settings; only id is required, and every other field may be
 * absent or null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PopupSettings(
    val id: String,
    val firstStartSilenceDuration: Int?,
    val firstStartSilenceSessionCount: Int?,
    val prepareSessionSilenceDuration: Int?,
    val prepareLastShowSilenceDuration: Int?,
    val showSessionSilenceDuration: Int?,
    val showLastShowSilenceDuration: Int?,
    val dailyCap: Int?,
    val firstStartCap: Int?,
    val appUpdateCap: Int?,
    val lastShowSilenceSessionCount: Int?,
    val validTransitionList: List<Any>? = null,
)
