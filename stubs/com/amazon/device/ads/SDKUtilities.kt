// Stand-in for the Amazon Publisher Services SDK, which isn't served: reads a bid response's price point and bid info.
package com.amazon.device.ads

object SDKUtilities {
    @JvmStatic fun getPricePoint(response: DTBAdResponse): String = response.pricePoint

    @JvmStatic fun getBidInfo(response: DTBAdResponse): String = response.bidInfo
}
