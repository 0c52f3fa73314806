package ads.mediation

import android.content.Context

/**
 * An ad object that takes part in header bidding: it gives the signals for a bid request.
 */
interface BidAwareAdapter : Adapter2 {
    /** True when the network must be initialised before it can give signals. */
    fun hasBidData(): Boolean

    /** The bid signals, or null when the network has none. */
    suspend fun getSignals(context: Context, params: AdapterParameters): Map<String, Any?>?
}
