// Stand-in for the ad network SDK's interstitial callback (the SDK is not served).
package net.dorlebex.ads.fullscreen.interstial

import net.dorlebex.sdk.DorlebexError

interface DorlebexInterstitialAdCallback {
    fun onAdLoaded(ad: DorlebexInterstitialAd)

    fun onAdFailedToLoad(error: DorlebexError)

    fun onAdShown(ad: DorlebexInterstitialAd)

    fun onAdFailedToShow(ad: DorlebexInterstitialAd, error: DorlebexError)

    fun onAdImpression(ad: DorlebexInterstitialAd)

    fun onAdClosed(ad: DorlebexInterstitialAd)
}
