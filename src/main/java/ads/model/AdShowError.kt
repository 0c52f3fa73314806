package ads.model

/**
 * Why an ad could not be shown; code 1 means the ad was not ready.
 */
data class AdShowError(val code: Int, val message: String?)
