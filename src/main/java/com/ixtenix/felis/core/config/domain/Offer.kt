/*
 * Holds one advertised offer, with its app ids and its action, click and media URLs, decoded from
 * JSON by a Moshi-generated adapter.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

/**
 * When the JSON leaves out videoCap, it falls back to its default of 2.
 */
@JsonClass(generateAdapter = true)
data class Offer(
    val id: Int,
    val appId: String,
    val advertisedAppIdPrefix: String,
    val actionUrl: String,
    val clickUrl: String,
    val iconUrl: String?,
    val videoUrl: String?,
    val videoCap: Int? = 2,
    val videoCreativeUrl: String?,
    val name: String,
    val badgeType: String?,
    val impressionUrl: String?,
    val signature: String?,
    val payload: String?,
)
