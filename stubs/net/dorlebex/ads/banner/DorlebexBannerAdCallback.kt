// Stand-in for the ad network SDK's banner callback (the SDK is not served).
package net.dorlebex.ads.banner

import net.dorlebex.sdk.DorlebexError

interface DorlebexBannerAdCallback {
    fun onAdLoaded()

    fun onAdFailedToLoad(error: DorlebexError)

    fun onAdShown()

    fun onAdFailedToShow(error: DorlebexError)

    fun onAdImpression()

    fun onAdClosed()
}
