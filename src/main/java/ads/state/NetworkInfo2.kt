package ads.state

import ads.model.AdType2

/** One ad network's adapter factory for one ad format: what it is, and how it builds the adapter. */
interface NetworkInfo2 {
    val implementationId: String

    fun getSdkId(): String

    fun isStaticIntegration(): Boolean

    val adType: AdType2

    /** The format's name as the network knows it, such as "banner" or "video"; null when the factory names none. */
    val adapterType: String? get() = null

    /** Builds the adapter for the given placements and payload. */
    fun create(placements: Map<*, *>, payload: Map<*, *>, testMode: Boolean): Any?
}
