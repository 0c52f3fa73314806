package com.elvelin.sirius.api

import ads2.AdAdapter

/**
 * Details handed with an ad event: the network of the adapter ([name]), whether the event comes
 * from a banner refresh, and whether a failed show skips the failover.
 */
data class AdParams(
    val name: String? = null,
    val fromRefresh: Boolean = false,
    val skipFailover: Boolean = false,
) {
    companion object {
        @JvmField
        val EMPTY = AdParams()

        @JvmStatic
        fun fromAdapter(adapter: Any?) = AdParams((adapter as? AdAdapter)?.adNetworkName)
    }
}
