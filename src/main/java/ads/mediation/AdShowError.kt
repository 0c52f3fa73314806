package ads.mediation

/**
 * Error information for a failed ad show.
 */
data class AdShowError(
    val adAdapterShowErrors: AdErrorCode,
    val errorMessage: String?
)
