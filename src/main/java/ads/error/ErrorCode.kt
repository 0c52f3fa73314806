package ads.error

/**
 * Code of an error in fetching the configuration or in loading an ad.
 */
enum class ErrorCode : ShowError {
    APP_KEY_MISMATCH,
    FETCH_FAILED_IO,
    FETCH_FAILED_UNKNOWN,
    FETCH_HTTP_ERROR,
    FETCH_TIMEOUT,
    INTERRUPTED,
    INVALID_CONFIG,
    INVALID_HOST_URL,
    MISSING_ADAPTERS,
    MISSING_AD_UNIT,
    NO_FILL,
    NO_NETWORK,
    PARSE_FAILED,
    TIMEOUT,
    UNKNOWN,
}
