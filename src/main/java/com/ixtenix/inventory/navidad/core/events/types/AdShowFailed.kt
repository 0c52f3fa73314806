/*
 * Declares the payload of a failed ad show: nullable id, required requestId, nullable error
 * message.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonClass

class AdShowFailed {
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val gardeRexId: String?,
        val requestId: Long,
        val errorMessage: String?,
    )
}
