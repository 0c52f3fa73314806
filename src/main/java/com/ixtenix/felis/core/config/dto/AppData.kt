/*
 * App install data where the installer package name is required and the certificate fingerprint
 * may be null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppData(
    val installerPackageName: String,
    val certificateFingerprint: String?
)
