/*
 * Enumerates the two action kinds, each mapped by Moshi to the identical JSON string.
 */
package com.ixtenix.felis.lanvitec.dreambubble.data

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ActionType {
    @Json(name = "AD")
    AD,
    @Json(name = "OPEN_STORE")
    OPEN_STORE,
}
