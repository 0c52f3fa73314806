/*
 * Loads and shows a Sirius rewarded ad through the A11 core. loadAd first waits on
 * SdkUtils.rewardedCleanup, which destroy completes with true. It then takes the per-ad-unit
 * RewardedAdImpl under the core lock, registers this adapter's forwarder with
 * RewardedListenerRegistry and starts the ad unit loader with floor-price attributes. show
 * requires isReady and reuses the loader stored in bidResponse, fetching it again by tag when
 * absent.
 */
package ads.adapter3

import ads.model.AdData
import ads.AppServices
import ads.banner.layout.RewardedAdImpl
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.listener.AdEventForwarder
import ads.logging.AdLogger
import contracts.AdContract as RewardedAd
import ads.registry.RewardedListenerRegistry
import ads.sdk.A11
import ads.sdk.core.A11Core
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import app.ads.sdk.SiriusSdk as SdkInitializer
import app.ads.sdk.AdUtilsKt.buildFloorPriceMap
import app.sirius.SiriusPlacementData
import loading.AdLoadCallback
import app.sdkutil.SdkUtils
import app.auth.SplashCallback

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Rewarded ad adapter backed by the Sirius SDK.
 */
class RewardedAdapter(
    private val appServices: AppServices,
    adSize: Map<*, *>?
) : AdFormatAdapter {

    private val placements by lazy {
        SiriusPlacementData.fromMap(adSize.orEmpty() as Map<String, String?>)
    }

    var callback: AdCallback? = null
    private var rewardedAd: RewardedAd? = null
    private var loadListener: AdEventForwarder? = null
    /**
     * Volatile so that a write from another thread is visible to show. loadAd clears it before
     * each load.
     */
    @Volatile
    var isReady = false

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        context: AdContext?
    ) {
        this.callback = callback

        // Waits for the previous rewarded ad to finish cleaning up
        val cleanup = SdkUtils.rewardedCleanup
        // When await returns false, the load is abandoned with SDK_INTERNAL_ERROR. With no pending
        // cleanup, the load continues at once.
        if (cleanup != null && !cleanup.await()) {
            callback.onLoadFailed(
                AdError2(
                    AdErrorCode.SDK_INTERNAL_ERROR,
                    "Skipped while previous ad cleans up"
                )
            )
            return
        }
        // The consumed gate is cleared so later loads do not wait on it.
        SdkUtils.rewardedCleanup = null

        val adUnitId = placements.adUnitId
        val core = A11.core
        // core.rewardedAds holds one RewardedAdImpl per ad unit id, created on first request. An
        // uninitialized core throws here.
        val ad = synchronized(core.lock) {
            A11Core.log("getRewardedAd(adUnitId=$adUnitId)")
            if (!core.isInitialized) {
                throw IllegalStateException("A11 is not initialized!")
            }
            core.rewardedAds.getOrPut(adUnitId) {
                RewardedAdImpl(adUnitId, core.dependencies.adUnitRegistry)
            } as RewardedAd
        }

        rewardedAd = ad
        isReady = false

        val listener = AdEventForwarder(7, WeakReference(this))
        loadListener = listener
        // latest follows the newest load. current is set only when it is empty, until show
        // promotes latest.
        RewardedListenerRegistry.latest = listener
        if (RewardedListenerRegistry.current == null) {
            RewardedListenerRegistry.current = listener
        }

        val rewarded = ad as RewardedAdImpl
        rewarded.listener = RewardedListenerRegistry.forwarder
        val customParameters = buildFloorPriceMap(context)
        rewarded.logMessage("setCustomParameters($customParameters)")
        // Unchecked cast: values are not checked to be strings.
        rewarded.attributes = customParameters as Map<String, String>?
        rewarded.logMessage("load()")
        rewarded.retryHandler.watch(activity)
        // The loader is looked up by the ad's tag and kept in bidResponse for show.
        val loader = rewarded.adUnitRegistry.getRewardedAdUnit(rewarded.tag)
        rewarded.bidResponse = loader
        loader.load(activity, rewarded.impressionTracker, rewarded.attributes)
    }
    override fun show(activity: Activity) {

        rewardedAd?.let {


            if (isReady) {

                RewardedListenerRegistry.current = RewardedListenerRegistry.latest


                callback?.onShowRequested()
                val rewarded = it as RewardedAdImpl
                rewarded.logMessage("show()")
                rewarded.retryHandler.watch(activity)
                var loader = rewarded.bidResponse
                // Looks the loader up again when none was stored from a load.
                if (loader == null) {
                    loader = rewarded.adUnitRegistry.getRewardedAdUnit(rewarded.tag)
                    rewarded.bidResponse = loader
                }
                loader.show(activity, null, rewarded.expiryTimer)
                return
            }

        }

        // With no ad or while not ready, show error 1 is logged through AdLogger instead of
        // showing.
        callback?.let { AdLogger.logShowError(1, "Sirius not ready to show rewarded ad.", it) }
    }


    override fun destroy() {

        if (rewardedAd != null) {
            // The cleanup gate is completed only when an ad was loaded, which unblocks a waiting
            // loadAd.
            SdkUtils.rewardedCleanup?.complete(true)
        }

        // Only slots that still hold this adapter's forwarder are cleared.
        loadListener?.let {
            if (RewardedListenerRegistry.current == it) {
                RewardedListenerRegistry.current = null
            }
            if (RewardedListenerRegistry.latest == it) {
                RewardedListenerRegistry.latest = null
            }
        }
        loadListener = null
        rewardedAd = null
        callback = null
        isReady = false
    }

    override fun initialize(
        activity: Activity,
        data: AdData,
        callback: SplashCallback,
        initializationCallback: AdLoadCallback
    ) {
        // Delegates SDK setup with the parsed placements. The data argument is unused.
        SdkInitializer.initialize(activity, placements, appServices, callback, initializationCallback)
    }


}
