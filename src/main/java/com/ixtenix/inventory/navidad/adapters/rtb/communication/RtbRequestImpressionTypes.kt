/*
 * Lists the two impression kinds an RTB request can ask for.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication

import androidx.annotation.Keep

@Keep
enum class RtbRequestImpressionTypes {
    BANNER,
    VIDEO
}
