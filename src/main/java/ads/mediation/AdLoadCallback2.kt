package ads.mediation

public interface AdLoadCallback2 {
    /**
     * The argument defaults to empty metadata, so a load can be reported without partner details.
     */
    public fun onAdLoaded(data: MediationAdMetadata = MediationAdMetadata())

    public fun onLoadError(error: AdRequestError)

    public fun onShowError(data: AdShowError)
}
