/*
 * Carries the seller id from a placement map; a missing or null "sellerId" becomes an empty
 * string.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import androidx.annotation.Keep

@Keep
internal data class BidmachinePlacementData(
    val sellerId: String
) {
    companion object {
        fun fromMap(data: Map<String, Any?>): BidmachinePlacementData =
            BidmachinePlacementData(
                sellerId = data["sellerId"] as String? ?: ""
            )
    }
}
