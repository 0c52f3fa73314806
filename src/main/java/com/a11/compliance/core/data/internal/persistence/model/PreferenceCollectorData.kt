package com.a11.compliance.core.data.internal.persistence.model

/**
 * What passes between the app and the compliance web app: the data of a screen going in ([type]
 * and [payload]), and its result coming back ([returnType], with [message] on a failure and the
 * answered [payload] on a success).
 */
internal data class PreferenceCollectorData(
    val type: String? = null,
    val payload: PreferenceCollectorPayload? = null,
    val returnType: ReturnType? = null,
    val message: String? = null,
)

enum class ReturnType { SUCCESS, FAILURE, BREAK }
