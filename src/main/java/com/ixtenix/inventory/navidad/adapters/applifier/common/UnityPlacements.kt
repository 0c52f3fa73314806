/*
 * Holds the settings for one Unity placement, built from a loosely typed map with defaults for
 * missing entries.
 */
package com.ixtenix.inventory.navidad.adapters.applifier.common

import androidx.annotation.Keep
import kotlin.time.Duration.Companion.seconds

@Keep
internal data class UnityPlacements(
    val appId: String,
    val placement: String,
    val initTimeoutMillis: Long,
) {
    companion object {
        /**
         * Each value must be a String or absent, since any other type makes the cast throw
         * ClassCastException. A missing appId or placement becomes an empty string.
         */
        fun fromMap(map: Map<String, Any?>): UnityPlacements {
            return UnityPlacements(
                appId = map["appId"] as String? ?: "",
                placement = map["placement"] as String? ?: "",
                // A missing or non-numeric "t" falls back to an 8 second init timeout
                initTimeoutMillis = (map["t"] as String?)?.toLongOrNull() ?: 8.seconds.inWholeMilliseconds
            )
        }
    }
}
