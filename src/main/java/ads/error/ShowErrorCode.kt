package ads.error

/**
 * Code of an error in showing an ad.
 */
enum class ShowErrorCode : ShowError {
    AD_EXPIRED,
    AD_INCOMPLETE,
    AD_NOT_READY,
    MISSING_VIEW_CONTAINER,
    NO_NATIVE_VIEWS_GIVEN,
    UNKNOWN,
}
