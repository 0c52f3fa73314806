/*
 * Enumerates the external analytics trackers; @Keep stops code shrinking from removing or renaming
 * them.
 */
package com.ixtenix.felis.core.analytics.tracker.external

import androidx.annotation.Keep

@Keep
enum class ExternalTrackerId {
    Firebase,
    Singular,
    HuaweiAnalytics,
    TiktokApplog,
    TiktokDatalink,
    TrackingIO,
}
