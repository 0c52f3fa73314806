package app.analytics3

/**
 * Kind of an analytics event; each tracker lists the kinds it takes.
 */
enum class AnalyticsEventType {
    GAME,
    REWARDED_VIDEO_IMPRESSION,
    PURCHASE_SUCCESS,
    PURCHASE_VERIFIED,
    AD_REVENUE,
    ACCOUNT_SIGNED_IN,
    CN_PRIVACY_PASSED
}
