package ads.network

import ads.model.AdType
import ads.state.AdLoader

/** One ad network's adapter factory for one format, under the network's id. */
abstract class NetworkAdapter(val networkId: Int) {
    abstract fun getAdType(): AdType

    /** The format's name as the network knows it, such as "banner" or "video". */
    abstract fun getAdapterType(): String

    abstract fun create(placementData: Map<String, Any?>, payload: Map<String, Any?>, isDryRun: Boolean): AdLoader
}
