/*
 * Moshi-parsed privacy banner entry; all three fields are required and non-null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NativePrivacyPolicyBannerData(
    val id: String,
    val title: String,
    val url: String,
)
