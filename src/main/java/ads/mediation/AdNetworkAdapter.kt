package ads.mediation

/** Wrapper interface for an ad network SDK + implementation bundle. */
interface AdNetworkAdapter {
    val implementationId: AdapterImplementationId
    val sdkId: String

    fun supportsBidding(): Boolean = false
    fun getSupportedAdTypes(): Set<AdType2>
    /**
     * Defaults to false, so an adapter accepts no ad type unless it overrides this, whatever
     * getSupportedAdTypes returns.
     */
    fun supportsAdType(adType: AdType2, adapterConfig: AdapterConfig?): Boolean = false

    /**
     * Create an ad object for the given type and config.
     */
    fun createAd(type: AdType2, adapterConfig: AdapterConfig): Adapter2?
}
