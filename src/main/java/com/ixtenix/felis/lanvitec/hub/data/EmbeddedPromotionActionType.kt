/*
 * Lists the two action kinds a payload can carry, matched by JSON name.
 */
package com.ixtenix.felis.lanvitec.hub.data

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
internal enum class EmbeddedPromotionActionType {
    @Json(name = "AD")
    AD,

    @Json(name = "OPEN_STORE")
    OPEN_STORE;

    companion object
}
