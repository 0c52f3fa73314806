/*
 * Hands out one long-lived ad-unit object per id and ad type. Each unit is created on its first
 * request and the same instance is returned after that. Interstitial, rewarded and banner units
 * live in separate concurrent maps, so one id can have one unit of each type without clashing.
 * Every unit is built from its id, its fixed ad type and the same five shared dependencies that
 * the registry holds.
 */
package ad.mediation

import ads.load.AdCallRegistry
import ads.mediation.AdType2
import app.config2.ConfigApi
import app.logging2.tagged
import app.telemetry.lifecycle.EventSink
import app.tree.TreeRegistry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap

/**
 * Map-cache of one [BannerAdUnit] / [InterstitialAdUnit] / [RewardedAdUnit] per ad-unit id.
 */
class AdUnitRegistry internal constructor(
    private val configService: ConfigApi,
    private val adCallRegistry: AdCallRegistry,
    private val lifecycleTelemetry: EventSink,
    private val appScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
) {
    /**
     * Log lines go through the logger on TreeRegistry.nullTree, tagged "mediation" and prefixed
     * with the registry name.
     */
    companion object {
        private fun log(message: String) =
            TreeRegistry.nullTree.tagged("mediation").info("[AdUnitRegistry] $message")
    }

    private val interstitialUnits = ConcurrentHashMap<String, InterstitialAdUnit>()
    private val rewardedUnits = ConcurrentHashMap<String, RewardedAdUnit>()
    private val bannerUnits = ConcurrentHashMap<String, BannerAdUnit>()
    private val spareUnits = ConcurrentHashMap<String, Any>()

    /**
     * getOrPut on a ConcurrentHashMap stores a value only if the key is still absent. Two racing
     * first calls can both run the block, but only one unit is kept and both callers get it back;
     * the creation log line may then print twice.
     */
    fun getInterstitialAdUnit(id: String): InterstitialAdUnit =
        interstitialUnits.getOrPut(id) {
            log("create interstitial ad unit: $id")
            InterstitialAdUnit(
                id,
                AdType2.INTERSTITIAL,
                configService,
                adCallRegistry,
                lifecycleTelemetry,
                appScope,
                mainDispatcher,
            )
        }

    fun getRewardedAdUnit(id: String): RewardedAdUnit =
        rewardedUnits.getOrPut(id) {
            log("create rewarded ad unit: $id")
            RewardedAdUnit(
                id,
                AdType2.REWARDED,
                configService,
                adCallRegistry,
                lifecycleTelemetry,
                appScope,
                mainDispatcher,
            )
        }

    fun getBannerAdUnit(id: String): BannerAdUnit =
        bannerUnits.getOrPut(id) {
            log("create banner ad unit: $id")
            BannerAdUnit(
                id,
                AdType2.BANNER,
                configService,
                adCallRegistry,
                lifecycleTelemetry,
                appScope,
                mainDispatcher,
            )
        }
}
