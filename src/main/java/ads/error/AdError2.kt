package ads.error

/**
 * An error that an ad network adapter reports, with its code and a message.
 */
data class AdError2(val code: AdErrorCode, val message: String)
