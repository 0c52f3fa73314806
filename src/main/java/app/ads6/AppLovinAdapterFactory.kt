/*
 * Tells the mediation layer that this AppLovin adapter handles banner, interstitial and rewarded
 * ads, and builds a new adapter for each request from the config's placements; only the banner
 * also receives the config payload.
 */
package app.ads6

import ads.mediation.AdNetworkAdapter
import ads.mediation.AdType2
import ads.mediation.AdapterConfig
import ads.mediation.AdapterImplementationId
import ads.mediation.Adapter2

class AppLovinAdapterFactory : AdNetworkAdapter {
    override val implementationId = AdapterImplementationId("DEFAULT")
    private val supportedAdTypes = setOf(
        AdType2.BANNER, AdType2.INTERSTITIAL, AdType2.REWARDED
    )

    override val sdkId: String = "applovin"
    override fun getSupportedAdTypes(): Set<AdType2> = supportedAdTypes

    override fun createAd(adType: AdType2, config: AdapterConfig): Adapter2? {
        val placements = config.placements
        // Any other ad type yields null.
        return when (adType) {
            AdType2.BANNER       -> AppLovinBannerAdapter(placements, config.payload)
            AdType2.INTERSTITIAL -> AppLovinInterstitialAdapter(placements)
            AdType2.REWARDED     -> AppLovinRewardedAdapter(placements)
            else                 -> null
        }
    }
}
