/*
 * Wraps Payload, decoded by a generated Moshi adapter; every property has a default, so an empty
 * JSON object yields a null action type, empty strings and empty tracker lists.
 */
package com.ixtenix.felis.lanvitec.dreambubble.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

internal class DreamBubbleData {
    @JsonClass(generateAdapter = true)
    data class Payload(
        val actionType: ActionType? = null,
        val actionUrl: String = "",
        @Json(name = "clicktrackers")
        val clickTrackers: List<String> = emptyList(),
        @Json(name = "imptrackers")
        val impressionTrackers: List<String> = emptyList(),
        val markup: String = "",
        @Json(name = "url")
        val imageUrl: String = "",
    )
}
