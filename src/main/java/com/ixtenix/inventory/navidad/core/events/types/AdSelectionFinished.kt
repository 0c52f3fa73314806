package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonClass

/**
 * This holds only the JSON payload type of the ad-selector-finished event.
 */
class AdSelectionFinished {
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val gardeRexId: String,
    )
}
