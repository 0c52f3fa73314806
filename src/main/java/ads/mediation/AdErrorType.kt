package ads.mediation

/** Load error types: the same constants as [adError.AdErrorCode]. */
typealias AdErrorType = adError.AdErrorCode
