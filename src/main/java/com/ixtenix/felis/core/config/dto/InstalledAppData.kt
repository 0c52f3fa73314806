/*
 * Moshi-parsed installed app entry; a missing id fails parsing, while buildName may be null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstalledAppData(
    val id: String,
    val buildName: String?
)
