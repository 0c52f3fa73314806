package admob

/**
 * What the SDK's boot needs: the app id, and whether the mediated networks start with it
 * (else they are started once after it) within [adapterInitTimeoutMs].
 */
class AdMobBootConfig(val appId: String?, waitForInit: Boolean, mediationAdapterInitTimeoutMs: Long?) {
    val servesMediatedDemand = waitForInit
    val adapterInitTimeoutMs = mediationAdapterInitTimeoutMs
}
