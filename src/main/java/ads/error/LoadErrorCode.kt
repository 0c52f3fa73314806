package ads.error

/**
 * Code of an error in loading an ad.
 */
enum class LoadErrorCode : ShowError {
    INVALID_CONFIG,
    MISSING_ADAPTERS,
    MISSING_AD_UNIT,
    NO_FILL,
    TIMEOUT,
}
