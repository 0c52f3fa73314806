/*
 * Builds Google Ad Manager adapters. The mode chosen at construction sets both the hybrid flag and
 * the implementation id. createAd passes that flag, the shared coroutine scope, and the config's
 * placement and payload maps to one adapter class per ad type.
 */
package ads.admanager.adapter

import com.elvelin.sirius.adapters.admob.placements.AdMobPlacementData
import kotlinx.coroutines.CoroutineScope
import ads.mediation.Adapter2
import ads.mediation.AdapterConfig
import ads.mediation.AdapterImplementationId
import ads.mediation.AdNetworkAdapter
import ads.mediation.AdType2
import mediation.AdapterKind as NetworkMapperHolder

class GoogleAdManagerFactory(private val scope: CoroutineScope, mode: NetworkMapperHolder) :
    AdNetworkAdapter {
    private val hybrid: Boolean

    override fun supportsBidding(): Boolean {
        return ALWAYS_BIDDER
    }

    /**
     * The adType argument is not consulted. In MEDIATION mode every query answers true; otherwise
     * the placements' own hybrid flag decides.
     */
    override fun supportsAdType(adType: AdType2, adapterConfig: AdapterConfig): Boolean {
        if (hybrid) {
            return true
        }
        return AdMobPlacementData.fromMap(adapterConfig.placements).hybrid
    }

    override fun createAd(adType: AdType2, adapterConfig: AdapterConfig): Adapter2 {
        val placements: Map<String, Any> = adapterConfig.placements
        val extras: Map<String, Any> = adapterConfig.payload
        val scope = this.scope
        val hybrid = this.hybrid
        // The when has no else branch, so these four branches cover every AdType2 value, and each
        // value gets its own adapter class.
        return when (adType) {
            AdType2.BANNER -> BannerAdapter(placements, extras, scope, hybrid)
            AdType2.MREC -> MrecAdapter(placements, extras, scope, hybrid)
            AdType2.INTERSTITIAL -> InterstitialAdapter(placements, extras, scope, hybrid)
            AdType2.REWARDED -> RewardedAdapter(placements, extras, scope, hybrid)
        }
    }

    override val implementationId: AdapterImplementationId = AdapterImplementationId(mode.name)
    override val sdkId: String
        get() = "google_ad_manager"
    override val supportedAdTypes: Set<AdType2>
        get() = SUPPORTED_AD_TYPES

    companion object {
        private val ALWAYS_BIDDER: Boolean = true
        private val SUPPORTED_AD_TYPES: Set<AdType2> =
            setOf(AdType2.BANNER, AdType2.MREC, AdType2.INTERSTITIAL, AdType2.REWARDED)
    }

    init {
        // Only MEDIATION mode makes every adapter hybrid; in any other mode each placement's flag
        // decides.
        hybrid = mode == NetworkMapperHolder.MEDIATION
    }
}
