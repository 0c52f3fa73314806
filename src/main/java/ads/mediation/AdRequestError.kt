package ads.mediation

/**
 * Error information for a failed ad load.
 */
data class AdRequestError(
    val adAdapterLoadError: AdErrorType,
    val errorMessage: String?,
    val errorCode: String? = null,
    val errorDomain: String? = null
)
