/*
 * Forwards every AppLovin MAX revenue event to the given AdCallback as revenue data built by
 * AutoNewsAd.createRevenueData. Both branches of the type check send the same data, so the type
 * value does not change the output.
 */
package app.adapters2

import ads.state.AdCallback
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

class AdRevenueListener(
    private val callback: AdCallback,
    private val type: Int,
) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        when (type) {
            0 -> {
                AutoNewsAd.createRevenueData(ad).apply {
                    callback.onRevenueData(this)
                }
            }

            else -> {
                AutoNewsAd.createRevenueData(ad).apply {
                    callback.onRevenueData(this)
                }
            }
        }
    }
}
