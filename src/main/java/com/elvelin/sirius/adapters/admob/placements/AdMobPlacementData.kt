package com.elvelin.sirius.adapters.admob.placements

import androidx.annotation.Keep

/**
 * AdMob placement configuration.
 *
 * @property hybrid Whether this placement is hybrid.
 * @property placement Placement identifier.
 * @property requestAgent Request agent; defaults to `gbid_for_inhouse`.
 * @property mediationGroupKey Optional mediation group key.
 * @property appId Optional AdMob app ID.
 * @property mediationAdapterInitTimeoutMs Optional mediation adapter initialization timeout in milliseconds.
 */
@Keep
data class AdMobPlacementData(
    val hybrid: Boolean = false,
    val placement: String,
    val requestAgent: String = "gbid_for_inhouse",
    val mediationGroupKey: String? = null,
    val appId: String? = null,
    val mediationAdapterInitTimeoutMs: Long? = null
) {
    /**
     * Each value is cast with as String?, so a present non-string value throws ClassCastException.
     * hybrid is true only for "1"; "true" gives false. A timeout of " 1500 " becomes 1500, while
     * "0", "-3" or "abc" become null. requestAgent is not blank-checked, so "" is kept.
     */
    companion object {
        /**
         * Builds placement data from a config map; blank optional values and
         * missing or non-positive timeouts become null.
         */
        fun fromMap(map: Map<String, Any?>): AdMobPlacementData = AdMobPlacementData(
            hybrid = (map["hybrid"] as String?)?.let { it.toIntOrNull() == 1 } ?: false,
            placement = map["placement"].toString(),
            requestAgent = (map["requestAgent"] as String?) ?: "gbid_for_inhouse",
            mediationGroupKey = (map["mGK"] as String?)?.takeIf { !it.isBlank() },
            appId = (map["appId"] as String?)?.takeIf { !it.isBlank() },
            mediationAdapterInitTimeoutMs = (map["mAIT"] as String?)
                ?.trim()
                ?.let { it.toLongOrNull() }
                ?.takeIf { it > 0L }
        )
    }
}
