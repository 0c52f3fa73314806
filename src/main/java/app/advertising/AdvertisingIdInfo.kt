/*
 * Holds a fetched advertising ID, which may be null, and the limit-ad-tracking flag.
 */
package app.advertising

internal data class AdvertisingIdInfo(
    val id: String?,
    val isLimitAdTrackingEnabled: Boolean
)
