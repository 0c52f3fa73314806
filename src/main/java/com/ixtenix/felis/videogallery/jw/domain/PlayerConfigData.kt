package com.ixtenix.felis.videogallery.jw.domain

import dn.r_2

/**
 * There are no defaults, so both arguments are always passed. The adapter passes null for any key
 * it did not see.
 */
@r_2(generateAdapter = true)
data class PlayerConfigData(
    val advertising: AdvertisingConfigData?,
    val related: RelatedConfigData?,
)
