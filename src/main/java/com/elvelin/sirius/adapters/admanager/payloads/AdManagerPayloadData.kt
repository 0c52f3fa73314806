/*
 * Builds Ad Manager payload data from a loosely typed map, keeping only the "pT" entry as text.
 */
package com.elvelin.sirius.adapters.admanager.payloads

import androidx.annotation.Keep

@Keep
data class AdManagerPayloadData(val priceTarget: String?) {
    companion object Factory {
        fun fromMap(map: Map<String, Any?>): AdManagerPayloadData {
            return AdManagerPayloadData(priceTarget = map["pT"]?.toString())
        }
    }
}
