/*
 * Decides once, at construction, whether large banners are enabled. On each loadBanner call it
 * prepares the ads manager, either starts selection or defers it, and then loads the selected
 * banner entry. Selection runs through the AdsManager, which is cast to DefaultAdsManager. The
 * entry to load comes from the AdSelectorProvider, and that selector's dispatcher runs the load
 * block. The banner cache is stored as a field but loadBanner does not read it.
 */
package display

import adcache.AdCacheEntry
import ads.common.AdType2
import ads.consent.PersistenceService
import ads.consent.UpdateDataHolder
import garderex.AdUnitListener
import garderex.AdsManager
import garderex.DefaultAdsManager
import android.app.Activity
import banner.BannerAdapter
import bannercache.BannerCache
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import concurrency.CoroutineUtils
import lifecycle.InterruptedResult
import loaders.BannerLoading
import selection.AdSelectorProvider
import selection.BannerLoadBlock

public class BannerLoader(
    persistenceService: PersistenceService?,
    selectorProvider: AdsManager,
    bannerAdsSelector: AdSelectorProvider,
    bannerCache: BannerCache,
) : BannerLoading {
    /**
     * Computed only in init from the stored config. A missing config or no default-banner unit
     * config gives false, and later config changes never change it.
     */
    val largeBannersEnabled: Boolean
    val bannerAdsSelector: AdSelectorProvider
    val bannerCache: BannerCache
    val selectorProvider: AdsManager

    init {
        // Large banners are enabled when any default-banner selector, directly or through its
        // block configuration, has an adapter with large banners switched on.
        this.largeBannersEnabled = (persistenceService as UpdateDataHolder).currentConfig()?.adUnitsConfig
            ?.adUnitConfigs()
            ?.firstOrNull { ac -> ac.adUnitType() == AdUnits.DEFAULT_BANNER }?.selectors?.values?.toList()
            ?.any { gardeRex ->
                this.hasLargeBannerAdapter(
                    gardeRex.adapters()
                ) || (gardeRex.blockConfiguration?.items()
                    ?: emptyList()).any { blockItem -> this.hasLargeBannerAdapter(blockItem.adapters()) }
            } ?: false
        this.selectorProvider = selectorProvider
        this.bannerAdsSelector = bannerAdsSelector
        this.bannerCache = bannerCache
    }

    private fun hasLargeBannerAdapter(adapters: List<AdAdapterConfig>): Boolean =
        adapters.any { adapter -> adapter.payload?.enableLargeBanners == true }

    /**
     * Returns the BannerLoadBlock result, or null when there is no entry, no BannerAdapter, or a
     * ready adapter on a non-default call. Example: fromDefault false with a ready adapter returns
     * null without reloading, while fromDefault true reloads even a ready one.
     */
    suspend fun loadBanner(activity: Activity?, listener: AdUnitListener?, fromDefault: Boolean): Any? {
        (selectorProvider as DefaultAdsManager).prepare(activity)
        // While banners are interrupted, selection is postponed until resume. The entry below is
        // looked up in both cases.
        if (InterruptedResult.isInterrupted(AdType2.BANNER)) {
            selectorProvider.setStartSelectionAfterResume()
        } else {
            selectorProvider.startSelection(activity, listener)
        }
        val entry: AdCacheEntry? = bannerAdsSelector.getEntry(false)
        val bannerAdapter: BannerAdapter? = (entry?.adapter as? BannerAdapter)
        if (entry != null && bannerAdapter != null && (fromDefault || !bannerAdapter.isReady)) {
            bannerAdsSelector.markLoading(entry)

            return CoroutineUtils.runOn(
                bannerAdsSelector.dispatcher,
                BannerLoadBlock(bannerAdapter, bannerAdsSelector, entry, activity, null)
            )
        }
        return null
    }
}
