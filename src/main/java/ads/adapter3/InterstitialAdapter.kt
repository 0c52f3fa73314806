/*
 * Loads and shows a Sirius interstitial through the A11 core. loadAd first waits on
 * SdkUtils.interstitialCleanup, which destroy completes with true. It then takes the per-ad-unit
 * InterstitialAdImpl under the core lock, registers this adapter's forwarder with
 * InterstitialListenerRegistry and starts the ad unit loader with floor-price extras. show
 * requires isReady and reuses the loader stored in adLayout, fetching it again when absent.
 */
package ads.adapter3

import ads.model.AdData
import ads.AppServices
import ads.banner.layout.InterstitialAdImpl
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.listener.AdCallbackForwarder
import ads.logging.AdLogger
import contracts.AdContract as InterstitialAd
import ads.registry.InterstitialListenerRegistry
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
 * Interstitial ad adapter backed by the Sirius SDK.
 */
class InterstitialAdapter(
    private val appServices: AppServices,
    adSize: Map<*, *>?
) : AdFormatAdapter {

    private val placements by lazy {
        SiriusPlacementData.fromMap(adSize.orEmpty() as Map<String, String?>)
    }

    var callback: AdCallback? = null
    private var interstitialAdi: InterstitialAd? = null

    private var loadListener: AdCallbackForwarder? = null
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

        // Waits for the previous interstitial to finish cleaning up
        val cleanup = SdkUtils.interstitialCleanup
        // When await returns false, the load is aborted with SDK_INTERNAL_ERROR. When it returns
        // true, or no cleanup is pending, the load continues.
        if (cleanup != null && !cleanup.await()) {
            callback.onLoadFailed(
                AdError2(
                    AdErrorCode.SDK_INTERNAL_ERROR,
                    "Skipped while previous ad cleans up"
                )
            )
            return
        }
        // The gate is consumed so later loads do not wait on it again.
        SdkUtils.interstitialCleanup = null
        val adUnitId = placements.adUnitId
        val core = A11.core
        // One InterstitialAdImpl is shared per ad unit id in core.interstitialAds. An
        // uninitialized core throws here.
        val ad = synchronized(core.lock) {
            A11Core.log("getInterstitialAd(adUnitId=$adUnitId)")
            if (!core.isInitialized) {
                throw IllegalStateException("A11 is not initialized!")
            }
            core.interstitialAds.getOrPut(adUnitId) {
                InterstitialAdImpl(adUnitId, core.dependencies.adUnitRegistry)
            } as InterstitialAd
        }
        interstitialAdi = ad
        // Cleared so show cannot present while the new load is in flight.
        isReady = false

        val listener = AdCallbackForwarder(7, WeakReference(this))
        loadListener = listener
        // Each load sets latest. current is claimed only when it is empty, and show later promotes
        // latest to current.
        InterstitialListenerRegistry.latest = listener
        if (InterstitialListenerRegistry.current == null) {
            InterstitialListenerRegistry.current = listener
        }

        val interstitial = ad as InterstitialAdImpl
        interstitial.listener = InterstitialListenerRegistry.forwarder
        val customParameters = buildFloorPriceMap(context)
        interstitial.logApi("setCustomParameters($customParameters)")
        interstitial.extras = customParameters
        interstitial.logApi("load()")
        interstitial.adapterLazy.watch(activity)
        // The loader is kept in adLayout so show can reuse it.
        val loader = interstitial.adUnitRegistry.getInterstitialAdUnit(interstitial.adUnitId!!)
        interstitial.adLayout = loader
        loader.load(activity, interstitial.loadListener, interstitial.extras as Map<String, Any?>?)
    }

    override fun show(activity: Activity) {

        interstitialAdi?.let {

            if (isReady) {

                InterstitialListenerRegistry.current = InterstitialListenerRegistry.latest

                callback?.onShowRequested()
                val interstitial = it as InterstitialAdImpl
                interstitial.logApi("show()")
                interstitial.adapterLazy.watch(activity)
                var loader = interstitial.adLayout
                // Falls back to a fresh registry lookup when no loader was stored.
                if (loader == null) {
                    loader = interstitial.adUnitRegistry.getInterstitialAdUnit(interstitial.adUnitId!!)
                    interstitial.adLayout = loader
                }
                loader.show(activity, null, interstitial.showListener)
                return
            }

        }

        // With no ad or while not ready, show error 1 is logged through AdLogger and nothing is
        // shown.
        callback?.let { AdLogger.logShowError(1, "Sirius not ready to show interstitial ad.", it) }
    }


    override fun destroy() {

        if (interstitialAdi != null) {
            // The cleanup gate is released only when an ad was loaded, which lets a waiting loadAd
            // proceed.
            SdkUtils.interstitialCleanup?.complete(true)
        }

        // Registry slots are cleared only while they still hold this adapter's forwarder.
        loadListener?.let {
            if (InterstitialListenerRegistry.current == it) {
                InterstitialListenerRegistry.current = null
            }
            if (InterstitialListenerRegistry.latest == it) {
                InterstitialListenerRegistry.latest = null
            }
        }
        loadListener = null

        interstitialAdi = null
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
