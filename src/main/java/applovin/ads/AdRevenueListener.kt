/*
 * Adapts a Kotlin lambda to the MAX revenue callback and passes each paid ad to it.
 */
package applovin.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

internal class AdRevenueListener(private val body: (MaxAd) -> Unit) : MaxAdRevenueListener {

    override fun onAdRevenuePaid(ad: MaxAd) = body(ad)

}
