package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

/** The user support centre ("uSD"): its URL, the contact form's URL and whether a new message waits. */
@JsonClass(generateAdapter = true)
data class UserSupportData(
    val url: String,
    val contactFormUrl: String,
    val newMessage: Boolean,
)
