/*
 * Builds BidMachine full-screen adapters, with the constructor's variant choosing rewarded or
 * interstitial both for the reported ad type and for the adapter that create returns.
 */
package ads.bidmachine

import ads.applovin.MediationNetworkInfo
import ads.model.AdType2
import ads.state.AdFormatAdapter
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineInterstitialAdapter
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineRewardedAdapter

class BidAdapterFactory(
    private val variant: Int,
) : MediationNetworkInfo(2) {

    /**
     * adType is REWARDED only for variant 1; any other value reports INTERSTITIAL.
     */
    override val adType: AdType2
        get() = if (variant == 1) {
            AdType2.REWARDED
        } else {
            AdType2.INTERSTITIAL
        }

    override fun create(placements: Map<*, *>, extras: Map<*, *>, nonContextual: Boolean): AdFormatAdapter {
        // Only variant 0 gives the interstitial adapter, and any other value, e.g. 2, gives
        // rewarded; extras and nonContextual are ignored and placements are cast unchecked to
        // Map<String, Any?>.
        return if (variant == 0) {
            BidmachineInterstitialAdapter(placements as Map<String, Any?>)
        } else {
            BidmachineRewardedAdapter(placements as Map<String, Any?>)
        }
    }
}
