package ads.error

/**
 * An error that an ad network adapter reports, with its code and a message; adapters may also throw it.
 */
data class AdError2(val code: AdErrorCode, override val message: String) : Exception(message)
