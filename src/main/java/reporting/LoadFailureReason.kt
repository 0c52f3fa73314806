package reporting

/** Why an ad load failed, as reported to the app. */
enum class LoadFailureReason {
    WRONG_APP_KEY,
    TIMEOUT,
    NO_NETWORK,
    NETWORK,
    MISSING_CONFIG,
    CONFIG_PARSE_FAILED,
    INVALID_HOST_URL,
    NO_FILL,
    INTERRUPTED,
    MISSING_ADAPTERS,
    INVALID_AD_UNIT,
    INVALID_CONFIG,
    OTHER,
}
