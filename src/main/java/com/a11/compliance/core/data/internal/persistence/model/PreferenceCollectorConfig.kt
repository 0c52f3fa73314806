package com.a11.compliance.core.data.internal.persistence.model

/** What the web app reports once a screen is shown: its id and its background colour (a colour string). */
data class PreferenceCollectorConfig(
    val screenId: String,
    val backgroundColor: String
)
