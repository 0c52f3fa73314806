package ads.error

/**
 * Code of an error that an ad network adapter reports.
 */
enum class AdErrorCode {
    NETWORK_NOT_AVAILABLE,
    NO_FILL,
    OTHER,
    RTB_UNKNOWN,
    SDK_INTERNAL_ERROR,
    SDK_INVALID_REQUEST,
    SDK_NOT_INITIALIZED,
    SDK_TIMEOUT,
}
