/*
 * Loads and shows a Sirius banner through the A11 core. loadAd takes or creates the shared
 * BannerAdImpl for the placement's ad unit under the core lock and hooks this adapter's forwarder
 * into BannerListenerRegistry. It then applies the size and floor-price extras and either loads at
 * once or defers until the view is measured. show hands over the banner view only when isReady is
 * true, destroy detaches this adapter's forwarder from the registry, and getBannerSize tells the
 * host how much space to reserve. Adapters that use the same ad unit id share one BannerAdImpl and
 * the registry slots.
 */
package ads.adapter3

import ad.mediation2.AdCallbackDelegate
import ads.model.AdData
import ads.model.BannerSize2
import ads.model.BannerSizeFixed as BannerSizeImpl
import ads.model.BannerSizeStandard
import ads.AppServices
import ads.banner.layout.BannerAdImpl
import ads.banner.layout.LayoutChangeListener as DeferredLoadListener
import sizing.toBannerState as toViewSize
import ads.helpers.AdHelpers
import app.ads.adapter.AdEventForwarder as BannerEventForwarder
import ads.model.BannerSize
import ads.model.AdEventListener
import ads.model.AnchoredAdaptive
import contracts.AdContract as BannerAd
import ads.model.BannerSizeStandard as NoAdSize
import ads.registry.BannerListenerRegistry
import ads.sdk.A11
import ads.sdk.core.A11Core
import app.logging2.ApiEndpoints
import app.tree.TreeRegistry
import ads.size.AdaptiveAdSize
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter as BannerFormatAdapter
import ads.rtb.DispatchTask as DeferredLoadRunnable
import app.ads.sdk.SiriusSdk as SdkInitializer
import app.ads.sdk.AdUtilsKt.buildFloorPriceMap
import app.sirius.SiriusPlacementData
import loading.AdLoadCallback
import app.auth.SplashCallback
import app.sdkutil.pxToDp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import android.app.Activity
import android.view.View
import java.lang.ref.WeakReference

/**
 * Banner ad adapter backed by the Sirius SDK.
 */
class BannerAdapter(
    private val appServices: AppServices,
    adSize: Map<*, *>?
) : BannerFormatAdapter {

    /**
     * Parsed on first use from the constructor map, with a null map treated as empty.
     */
    private val placements by lazy {
        SiriusPlacementData.fromMap(adSize.orEmpty() as Map<String, String?>)
    }

    /**
     * Set by loadAd. The cast there throws ClassCastException when the caller's AdCallback is not
     * an AdCallbackDelegate.
     */
    var callback: AdCallbackDelegate? = null
    private var bannerAd: BannerAd? = null

    private var loadListener: AdEventListener? = null
    private var adRef: WeakReference<Activity>? = null

    /**
     * Gates show. Within this class it is only reset to false, in destroy.
     */
    var isReady: Boolean = false


    /**
     * Captured in loadAd and read later by createBannerAdSize and getBannerSize. It is false when
     * the context or its rendering settings are null.
     */
    private var adaptiveBannerSize: Boolean = false

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        context: AdContext?
    ) {

        this.callback = callback as AdCallbackDelegate
        adRef = WeakReference(activity)

        adaptiveBannerSize = context?.renderingSettings?.adaptiveSizeAllowed == true
        // The banner work below runs on the main thread because it reads and changes Android
        // views.
        withContext(Dispatchers.Main) {

            val adUnitId = placements.adUnitId
            val core = A11.core
            // core.bannerAds holds one BannerAdImpl per ad unit id, and getOrPut under core.lock
            // makes concurrent loads for one id share it. An uninitialized core throws here.
            val ad = synchronized(core.lock) {
                A11Core.log("getBannerAd(adUnitId=$adUnitId)")
                if (!core.isInitialized) {
                    throw IllegalStateException("A11 is not initialized!")
                }
                core.bannerAds.getOrPut(adUnitId) {
                    BannerAdImpl(
                        core.dependencies.context,
                        adUnitId,
                        core.dependencies.adUnitRegistry,
                        core.dependencies.appServices
                    )
                } as BannerAd
            }
            bannerAd = ad
            loadListener = BannerEventForwarder(6, WeakReference(this@BannerAdapter))
            val listener = requireNotNull(loadListener)
            // Each load sets latest. current is claimed only when it is empty, so an earlier
            // banner keeps its events until show promotes latest.
            BannerListenerRegistry.latest = listener
            if (BannerListenerRegistry.current == null) {
                BannerListenerRegistry.current = listener
            }
            val banner = ad as BannerAdImpl
            // The banner reports to the registry's shared forwarder, not to this adapter directly.
            banner.listener = BannerListenerRegistry.forwarder

            // Best-effort sizing:
            //   - adaptiveBannerSize=true  → an anchored adaptive size sized to the usable screen width
            //   - adaptiveBannerSize=false → NoAdSize
            val sizeInfo = createBannerAdSize(activity)
            banner.adSize = sizeInfo
            // A size change after a response already exists only logs a warning and applies on the
            // next load.
            if (banner.adResponse != null) {
                ApiEndpoints.client(TreeRegistry.nullTree, "api").warn(
                    "[BannerAdImpl] ${banner.adUnitId} adSize changed after load() \u2014 takes effect on the next load()"
                )
            }
            val viewSize = toViewSize(sizeInfo)
            val view = banner.bannerView
            // The view state is rewritten only when the converted size differs.
            if (view.state != viewSize) {
                view.state = viewSize
                view.applyState(viewSize)
            }

            val customParameters = buildFloorPriceMap(context)
            banner.logApi("setCustomParameters($customParameters)")
            // Floor prices taken from the context become the banner's extras.
            banner.extras = customParameters as Map<String, Any?>

            banner.logApi("load()")
            banner.lifecycleScope.watch(activity)
            banner.viewRef = WeakReference(activity)
            banner.updateSize(activity)
            // Each load takes the ad unit's loader from the registry again.
            banner.adResponse = banner.adUnitRegistry.getBannerAdUnit(banner.adUnitId!!)
            // Any listener left from an earlier deferred load is removed, so each banner has at
            // most one pending layout listener.
            val pendingListener = banner.layoutListener
            val adView = banner.bannerView
            if (pendingListener != null) {
                adView.removeOnLayoutChangeListener(pendingListener)
                banner.layoutListener = null
            }
            // An adaptive size needs the measured adView width, so an attached but unmeasured view defers the load
            if (BannerAdImpl.isNullSize(banner.adSize) && adView.isAttachedToWindow && banner.getContentWidth() <= 0) {
                banner.logApi("load() deferred until adView is measured")
                val deferredListener = DeferredLoadListener(0, banner, activity)
                banner.layoutListener = deferredListener
                adView.addOnLayoutChangeListener(deferredListener)
                // A DeferredLoadRunnable holding the same listener is also posted, to run after
                // 500 ms.
                adView.postDelayed(DeferredLoadRunnable(4, banner, deferredListener, activity), 500L)
                // Returns without calling loadAd. The load then rests on the layout listener or
                // the posted runnable.
                return@withContext ad
            }
            banner.loadAd(activity, true)
            ad
        }
    }

    /**
     * Example: if pxToDp turns the usable width into 360.7, toInt gives AnchoredAdaptive(360). A
     * result of 0 or less passes null instead.
     */
    private fun createBannerAdSize(activity: Activity): BannerSize {
        if (adaptiveBannerSize) {
            val screenWidth = AppServices.getUsableWidth(activity)
            val targetAdWidth = screenWidth.pxToDp().toInt().takeIf { it > 0 }
            return AnchoredAdaptive(targetAdWidth)
        }
        return NoAdSize
    }


    /**
     * Promotes latest to current so events reach the newest load, signals onShowRequested and
     * returns the banner view. With no ad or while not ready, it emits error 1 through AdHelpers
     * and returns null.
     */
    override fun show(): View? {
        bannerAd?.let {

            if (isReady) {
                BannerListenerRegistry.current = BannerListenerRegistry.latest

                callback?.onShowRequested()


                // The served banner's own view is handed to the host.
                val webView = (it as BannerAdImpl).bannerView


                return webView
            }
        }

        callback?.let { AdHelpers.emitError(1, "Sirius not ready to show rewarded ad. ", it) }

        return null
    }


    fun isSupported(): Boolean {
        return true
    }

    /**
     * Registry slots are cleared only while they still hold this adapter's forwarder, so a newer
     * adapter's registration survives. The shared BannerAdImpl stays in core.bannerAds.
     */
    override fun destroy() {
        loadListener?.let {
            if (BannerListenerRegistry.current == it) {
                BannerListenerRegistry.current = null
            }
            if (BannerListenerRegistry.latest == it) {
                BannerListenerRegistry.latest = null
            }
        }
        loadListener = null
        bannerAd = null
        adRef = null
        callback = null
        isReady = false
    }

    override fun initialize(
        activity: Activity,
        data: AdData,
        callback: SplashCallback,
        initializationCallback: AdLoadCallback
    ) {
        // Delegates SDK setup with the parsed placements. The data argument is not used here.
        SdkInitializer.initialize(activity, placements, appServices, callback, initializationCallback)
    }

    override fun getBannerSize(activity: Activity): BannerSize2 {

        // A served ad whose view measures 320x50 dp is reported as the standard size; otherwise,
        // with adaptive sizing allowed, the size is estimated from the usable screen width.
        val served = bannerAd as BannerAdImpl?
        if (served?.adSize != NoAdSize) {
            // With no banner loaded, served?.adSize is null and still differs from NoAdSize, so
            // this block runs. The view check is skipped, but the adaptive estimate can still
            // apply.
            served?.bannerView?.let {
                // Non-positive dimensions become null, so an unmeasured view never matches 320x50.
                val servedWidth = it.width.takeIf { w -> w > 0 }?.pxToDp()?.toInt()
                val servedHeight = it.height.takeIf { h -> h > 0 }?.pxToDp()?.toInt()
                if (servedWidth == 320 && servedHeight == 50) {
                    return BannerSizeStandard
                }
            }

            if (adaptiveBannerSize) {
                val screenWidth = AppServices.getUsableWidth(activity)
                val estimatedWidth = screenWidth.pxToDp().toInt().takeIf { it > 0 }
                if (estimatedWidth != null) {
                    // Any exception from AdaptiveAdSize.create becomes null and ends in the
                    // standard size.
                    val adaptiveSize = runCatching {
                        AdaptiveAdSize.create(activity, estimatedWidth, 0)
                    }.getOrNull()
                    if (adaptiveSize != null) {
                        return BannerSizeImpl(
                            adaptiveSize.width,
                            adaptiveSize.height
                        )
                    }
                }
            }
        }
        // Reached when the ad uses NoAdSize, adaptive sizing is off, the width estimate is not
        // positive or create fails.
        return BannerSizeStandard
    }
}
