/*
 * Chooses adapter classes by variant and ad type and passes the placements from the adapter config
 * into each constructor; only the AdMob adapters receive the coroutine scope. supportedAdTypes,
 * sdkId and createAd follow the same three types and the same variant split.
 */
package admob.mediation

import ads.mediation.AdNetworkAdapter
import ads.mediation.AdType2
import ads.mediation.Adapter2
import ads.mediation.AdapterConfig
import ads.mediation.AdapterImplementationId
import app.ads6.AppLovinBannerAdapter
import app.ads6.AppLovinInterstitialAdapter
import app.ads6.AppLovinRewardedAdapter
import kotlinx.coroutines.CoroutineScope

/**
 * Ad network adapter factory. Variant 0 creates the AdMob adapters, any other variant the
 * AppLovin ones; ad types other than banner, interstitial and rewarded get no adapter.
 */
class MediationAdapterFactory(private val scope: CoroutineScope, private val variant: Int = 0) : AdNetworkAdapter {

    override val implementationId: AdapterImplementationId = AdapterImplementationId("MEDIATION")

    private val supportedAdTypes: Set<AdType2> = setOf(
        AdType2.BANNER,
        AdType2.INTERSTITIAL,
        AdType2.REWARDED,
    )

    private val enabled: Boolean = true

    /**
     * Variant 0 reports google_admob and every other value reports applovin, matching the branch
     * createAd takes.
     */
    override val sdkId: String get() = if (variant == 0) "google_admob" else "applovin"

    /**
     * enabled is a fixed true, so bidding is always reported as supported.
     */
    override fun supportsBidding(): Boolean = enabled

    override fun getSupportedAdTypes() = supportedAdTypes

    override fun createAd(adType: AdType2, adapterConfig: AdapterConfig): Adapter2? {
        val placements = adapterConfig.placements
        val selfGmsAdapterConfig =
            if (variant == 0) when (adType) {
                AdType2.BANNER -> BannerAdapter(placements, scope)
                AdType2.INTERSTITIAL -> InterstitialAdapter(placements, scope)
                AdType2.REWARDED -> RewardedAdapter(placements, scope)
                else -> null
            } else when (adType) {
                // Only the AppLovin banner also receives the config payload; the AppLovin rewarded
                // adapter gets the placements cast to a string-keyed map.
                AdType2.BANNER -> AppLovinBannerAdapter(placements, adapterConfig.payload)
                AdType2.INTERSTITIAL -> AppLovinInterstitialAdapter(placements)
                AdType2.REWARDED -> AppLovinRewardedAdapter(placements as Map<String, Any?>)
                else -> null
            }
        return selfGmsAdapterConfig
    }
}
