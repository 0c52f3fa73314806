package ads.mediation

/** An ad object that an [AdNetworkAdapter] creates for one ad type. */
interface Adapter2 {
    /** Consent flags that restrict this adapter, such as child-directed. */
    fun targetingFlags(): Set<ConsentFlag>
}
