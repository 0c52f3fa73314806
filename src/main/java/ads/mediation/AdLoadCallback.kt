package ads.mediation

/**
 * Adapter-facing callback for banner ad load events.
 */
interface AdLoadCallback {
    /**
     * Metadata defaults to null, so a load can be reported without partner details.
     */
    fun onAdLoaded(ad: MediationAdMetadata? = null)

    /** Reports the metadata of a paid impression. */
    fun handleResult(result: MediationAdMetadata?)

    fun handleError(error: AdRequestError)
}
