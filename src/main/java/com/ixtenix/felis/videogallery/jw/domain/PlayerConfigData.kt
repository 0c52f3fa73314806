/*
 * Pairs optional advertising settings and related-content settings for a player.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class PlayerConfigData(
    val advertising: AdvertisingConfigData?,
    val related: RelatedConfigData?,
)
