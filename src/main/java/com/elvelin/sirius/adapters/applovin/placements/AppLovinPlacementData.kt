package com.elvelin.sirius.adapters.applovin.placements

import androidx.annotation.Keep

/**
 * AppLovin placement configuration.
 *
 * @property zoneId Zone (ad unit) identifier.
 * @property sdkKey AppLovin SDK key.
 * @property caching Whether the SDK may precache ads for this placement.
 * @property isAutoRetryEnabled Whether the SDK keeps its own load retries.
 * @property adUnitIds Ad unit ids handed to the SDK at initialization.
 */
@Keep
data class AppLovinPlacementData(
    val zoneId: String,
    val sdkKey: String,
    val caching: Boolean = false,
    val isAutoRetryEnabled: Boolean = true,
    val adUnitIds: List<String> = emptyList()
) {
    companion object {
        /**
         * Builds placement data from a config map. Missing ids become empty strings; caching is on
         * only for "1", auto-retry is off only for "0", and adUnitIds is a comma-separated list.
         */
        fun fromPlacements(placements: Map<*, *>): AppLovinPlacementData = AppLovinPlacementData(
            zoneId = (placements["zoneId"] as String?).orEmpty(),
            sdkKey = (placements["sdkKey"] as String?).orEmpty(),
            caching = placements["caching"] == "1",
            isAutoRetryEnabled = placements["autoRetry"] != "0",
            adUnitIds = (placements["adUnitIds"] as String?)
                ?.split(',')
                ?.map { it.trim() }
                ?.filter { it.isNotEmpty() }
                .orEmpty()
        )
    }
}
