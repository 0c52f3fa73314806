/*
 * Groups session analytics event payloads; its one event carries per-activity time totals.
 */
package com.ixtenix.felis.core.session.analytics

import com.squareup.moshi.JsonClass

internal object SessionAnalyticsEvents {

    object TimeSummary {

        /**
         * The generated adapter fails when any of the seven non-null Long fields is missing.
         */
        @JsonClass(generateAdapter = true)
        data class TimeSummaryData(
            val session: Long,
            val video: Long,
            val interstitial: Long,
            val videoGallery: Long,
            val lanviTec: Long,
            val gameplay: Long,
            val splashAd: Long,
        )
    }
}
