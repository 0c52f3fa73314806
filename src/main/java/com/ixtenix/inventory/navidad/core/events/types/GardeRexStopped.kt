/*
 * Declares the one-field JSON payload for a stopped ad selector run.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonClass

class GardeRexStopped {
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val gardeRexId: String,
    )
}
