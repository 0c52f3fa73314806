package ads.model

/**
 * What a network's ads offer a bid request: its SDK id and the codes of the ad types and adapter
 * types that it serves.
 */
data class AdCapabilities(val sdkId: String, val adType: Set<Int>, val adapterTypes: Set<Int>)
