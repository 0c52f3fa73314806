/*
 * Gathers the full-screen ad inventories from eight config providers into one set for injection.
 * All providers are resolved and cast up front. The three casts without a question mark (autoNews,
 * talbeVio, ixbeNiaGrid) throw at once if their provider returns null or another type. The set is
 * built only when the ad info mapper is present; otherwise an empty set is returned.
 */
package ads.wiring

import app.ads.AbstractAdManager as FullScreenAdsInternal
import app.ixbenia.IxbeNiaSupport
import app.interstitial.RepoHolder
import app.iap.ViewState
import app.splash.CacheHolder
import di2.AutoNewsPolicy as NetworkHolder
import inject.ConfigProvider
import inject.Provider2
import promo2.TalbeVioController as ParserHolder
import app.rewarded.RewardedAdTimer

class FullScreenAdsProvider(
    private val interstitialProvider: ConfigProvider,
    private val interstitialVideoProvider: ConfigProvider,
    private val rewardedProvider: ConfigProvider,
    private val adInfoMapperProvider: ConfigProvider,
    private val autoNewsProvider: ConfigProvider,
    private val talbeVioProvider: ConfigProvider,
    private val cacheHolderProvider: ConfigProvider,
    private val ixbeNiaGridProvider: ConfigProvider
) : Provider2 {

    override fun get(): Set<*> {
        val interstitialInventory = interstitialProvider.get() as RepoHolder?
        val interstitialVideoInventory = interstitialVideoProvider.get() as RepoHolder?
        val rewardedInventory = rewardedProvider.get() as RewardedAdTimer?
        val maybeAdInfoMapper = adInfoMapperProvider.get() as ViewState?
        val autoNews = autoNewsProvider.get() as NetworkHolder
        val talbeVio = talbeVioProvider.get() as ParserHolder
        val maybeCacheHolder = cacheHolderProvider.get() as CacheHolder?
        val ixbeNiaGrid = ixbeNiaGridProvider.get() as IxbeNiaSupport
        val fullScreenAdInventories =
            maybeAdInfoMapper?.let {
                // A null inventory or one that is not a FullScreenAdsInternal makes its cast throw
                // here. getOrElse turns that into the RuntimeException below, so a present mapper
                // with any missing inventory never yields a partial set.
                runCatching {
                    // setOf drops duplicates, so two providers returning the same object give one
                    // entry.
                    setOf<FullScreenAdsInternal>(
                        interstitialInventory as FullScreenAdsInternal,
                        interstitialVideoInventory as FullScreenAdsInternal,
                        rewardedInventory as FullScreenAdsInternal,
                        autoNews,
                        talbeVio,
                        maybeCacheHolder as FullScreenAdsInternal,
                        ixbeNiaGrid
                    )
                }.getOrElse {
                    throw RuntimeException(
                        "Missing Full Screen Inventory implementation module!"
                    )
                }
            } ?: emptySet<Unit>()

        return fullScreenAdInventories
    }
}
