package ads.adapter3

import ad.model.AdData
import ads.AppServices
import ads.banner.layout.RewardedAdImpl
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.listener.AdEventForwarder
import ads.logging.AdLogger
import ads.model.RewardedAd
import ads.registry.RewardedListenerRegistry
import ads.sdk.A11
import ads.sdk.core.A11Core
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import app.sdk.init.SdkInitializer
import app.ads.sdk.buildFloorPriceMap
import app.loading.AdLoadCallback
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

    /**
     * PlacementFactory.create runs on first use in load() or initialize().
     */
    private val placements by lazy {
        PlacementFactory.create(adSize)
    }

    private var adCallback: AdCallback? = null
    private var rewardedAd: RewardedAd? = null
    private var loadListener: AdEventForwarder? = null
    /**
     * Volatile, so a write from another thread is visible to show().
     */
    @Volatile
    var isReady = false

    override suspend fun load(
        activity: Activity,
        callback: AdCallback,
        context: AdContext?
    ) {
        adCallback = callback

        // Waits for the previous rewarded ad to finish cleaning up
        val cleanup = SdkUtils.rewardedCleanup
        // Suspends until the previous cleanup completes. A false result reports SDK_INTERNAL_ERROR
        // and skips the load.
        if (cleanup != null && !cleanup.await()) {
            callback.onLoadFailed(
                AdError2(
                    AdErrorCode.SDK_INTERNAL_ERROR,
                    "Skipped while previous ad cleans up"
                )
            )
            return
        }
        // Reset so that later loads do not wait again.
        SdkUtils.rewardedCleanup = null

        val adUnitId = placements.adUnitId
        val core = A11.core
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
        // The cached ad may be reused, so readiness restarts as false for each load.
        isReady = false

        val listener = AdEventForwarder(7, WeakReference(this))
        loadListener = listener
        // latest tracks the newest listener; current is claimed only when empty.
        RewardedListenerRegistry.latest = listener
        if (RewardedListenerRegistry.current == null) {
            RewardedListenerRegistry.current = listener
        }

        val rewarded = ad as RewardedAdImpl
        rewarded.listener = RewardedListenerRegistry.forwarder
        val customParameters = buildFloorPriceMap(context)
        rewarded.log("setCustomParameters($customParameters)")
        rewarded.customParameters = customParameters
        rewarded.log("load()")
        rewarded.activityTracker.register(activity)
        // A new rewarded loader replaces any previous one on each load.
        val loader = rewarded.loaderFactory.createRewardedLoader(rewarded.adUnitId)
        rewarded.loader = loader
        loader.load(activity, rewarded.loadExtras, rewarded.customParameters)
    }
    override fun show(activity: Activity) {

        rewardedAd?.let {


            if (isReady) {

                // Promotes the newest listener so this show's events are routed to it.
                RewardedListenerRegistry.current = RewardedListenerRegistry.latest


                adCallback?.onShowStarted()
                val rewarded = it as RewardedAdImpl
                rewarded.log("show()")
                rewarded.activityTracker.register(activity)
                var loader = rewarded.loader
                // Falls back to a fresh loader when the ad has none.
                if (loader == null) {
                    loader = rewarded.loaderFactory.createRewardedLoader(rewarded.adUnitId)
                    rewarded.loader = loader
                }
                loader.show(activity, null, rewarded.showCallback)
                return
            }

        }

        adCallback?.let { AdLogger.logShowError(1, "Sirius not ready to show rewarded ad.", it) }
    }


    override fun destroy() {

        if (rewardedAd != null) {
            // complete(true) lets a pending load's await() proceed. This happens only if this
            // adapter held an ad.
            SdkUtils.rewardedCleanup?.complete(true)
        }

        loadListener?.let {
            // Clears only slots still pointing at this adapter's listener, leaving newer ones
            // intact.
            if (RewardedListenerRegistry.current == it) {
                RewardedListenerRegistry.current = null
            }
            if (RewardedListenerRegistry.latest == it) {
                RewardedListenerRegistry.latest = null
            }
        }
        loadListener = null
        rewardedAd = null
        adCallback = null
        isReady = false
    }

    override fun initialize(
        activity: Activity,
        data: AdData,
        callback: SplashCallback?,
        initializationCallback: AdLoadCallback?
    ) {
        SdkInitializer.initialize(activity, placements, appServices, callback, initializationCallback)
    }


}
