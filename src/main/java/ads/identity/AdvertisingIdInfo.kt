package ads.identity

/**
 * Advertising/app tracking settings.
 */
data class AdvertisingIdInfo(
    /**
     * The advertising ID
     */
    val id: String?,
    /**
     * True if the user has opted out from ad tracking.
     */
    val isLimitAdTrackingEnabled: Boolean,
)
