// Stand-in for the Amazon Publisher Services SDK, which isn't served: a bid response with the custom targeting of its bids.
package com.amazon.device.ads

class DTBAdResponse(
    val defaultDisplayAdsRequestCustomParams: Map<String, List<String>> = emptyMap(),
    val defaultVideoAdsRequestCustomParams: Map<String, List<String>> = emptyMap(),
    val dtbAds: List<DTBAdSize> = emptyList(),
    val pricePoint: String = "",
    val bidInfo: String = "",
)
