// Stand-in for the ad network SDK's rewarded callback (the SDK is not served).
package net.dorlebex.ads.fullscreen.rewarded

import net.dorlebex.sdk.DorlebexError

interface DorlebexRewardedAdCallback {
    fun onAdLoaded(ad: DorlebexRewardedAd)

    fun onAdFailedToLoad(error: DorlebexError)

    fun onAdShown(ad: DorlebexRewardedAd)

    fun onAdFailedToShow(ad: DorlebexRewardedAd, error: DorlebexError)

    fun onAdImpression(ad: DorlebexRewardedAd)

    fun onRewardReceived(ad: DorlebexRewardedAd)

    fun onAdClosed(ad: DorlebexRewardedAd)
}
