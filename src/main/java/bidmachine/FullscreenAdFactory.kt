/*
 * Picks a full-screen BidMachine loader from the numeric type: 0 gives the interstitial adapter, 1
 * the rewarded adapter, and any other value the alternative interstitial adapter. adType and
 * adapterType derive matching labels from the same number.
 */
package bidmachine

import ads.state.AdLoader
import app.network.NetworkAdapter2
import ads.model.AdType2
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineInterstitialAdapter
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineRewardedAdapter
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineInterstitialAltAdapter

internal class FullscreenAdFactory(private val type: Int) : NetworkAdapter2(21) {

    /**
     * Example: type 2 gives REWARDED, "rewarded-interstitial" and
     * BidmachineInterstitialAltAdapter; type 5 gives INTERSTITIAL, "interstitial" and that same
     * alternative adapter.
     */
    override val adType: AdType2 get() {
        return when (type) {
            1, 2 -> AdType2.REWARDED
            else -> AdType2.INTERSTITIAL
        }
    }

    override val adapterType: String get() {
        return when (type) {
            1 -> "video"
            2 -> "rewarded-interstitial"
            else -> "interstitial"
        }
    }

    override fun create(
        adUnit: Map<*, *>,
        payload: Map<*, *>,
        enabled: Boolean
    ): AdLoader {
        return when (type) {
            0 -> BidmachineInterstitialAdapter(adUnit as Map<String, Any?>)
            1 -> BidmachineRewardedAdapter(adUnit as Map<String, Any?>)
            else -> BidmachineInterstitialAltAdapter(adUnit as Map<String, Any?>)
        }
    }
}
