package ads.model

/**
 * Why an ad could not be shown; code 1 means the ad was not ready, 2 that it expired, 4 any other failure.
 */
data class AdShowError(val code: Int, val message: String?) {
    companion object {
        /** A banner refresh that could not be shown, whatever the underlying error. */
        @JvmField
        val REFRESH_FAILED = AdShowError(4, "Refresh failed")
    }
}
