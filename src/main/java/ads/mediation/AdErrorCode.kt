package ads.mediation

/**
 * Why an ad could not be shown.
 */
enum class AdErrorCode {
    AD_NOT_READY,
    AD_EXPIRED,
    OTHER
}
