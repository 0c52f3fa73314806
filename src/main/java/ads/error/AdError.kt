package ads.error

/**
 * An error with its code, and a message or the throwable that caused it.
 */
data class AdError(val code: AdErrorCode, val message: String? = null, val cause: Throwable? = null)
