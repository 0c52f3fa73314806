package ads.state

import ads.mediation.AdType2

/** One ad network's adapter factory for one ad format: what it is, and how it builds the adapter. */
interface NetworkInfo2 {
    fun getImplementationId(): String

    fun getSdkId(): String

    fun isStaticIntegration(): Boolean

    fun getAdType(): AdType2

    /** The format's name as the network knows it, such as "banner" or "video". */
    fun getAdapterType(): String

    /** Builds the adapter for the given placements and payload. */
    fun create(placements: Map<*, *>, payload: Map<*, *>, testMode: Boolean): Any?
}
