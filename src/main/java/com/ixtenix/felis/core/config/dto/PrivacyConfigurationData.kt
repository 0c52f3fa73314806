/*
 * Moshi-parsed privacy settings; every field defaults to null, so an empty object parses.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrivacyConfigurationData(
    val showCountryCodeOverride: Boolean? = null,
    val privacyPolicyUrl: String? = null
)
