/*
 * Loads and shows one AdMob banner. loadAd picks a size, builds a request through AdmobRequests
 * and starts loading a new AdView2, whose events reach this object through a WeakAdListener. The
 * callback given to loadAd is kept for show, which returns the stored view and reports it as
 * shown. The placement and payload maps are parsed lazily on first use and reused by later loads.
 * destroy releases the view, after which show returns null until the next load.
 */
package admob.ads

import admodel.AdData
import admodel.AdType2
import admodel.BannerSize2
import admodel.FixedBannerSize
import admodel.NoBannerSize
import loading.AdLoadCallback
import logging.AdLogger
import placement.PlacementData
import ads.AppServices
import ads.adapter2.WeakAdListener
import ads.payload.GooglePayloadData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import admob.adapter.AdMobInitializer
import android.app.Activity
import android.view.View
import app.async.labelFor
import app.auth.SplashCallback
import app.core.Closeables
import app.graphics.ImageUtils
import app.services.AppServicesHolder
import banner2.AdSize2
import banner2.AdView2
import display.BannerSizes
import java.lang.ref.WeakReference

class AdmobBannerAd(
    private val adSize: AdSize2?,
    placements: Map<String, Any>,
    payload: Map<String, Any>,
    private val useIba: Boolean,
    private val appServices: AppServices,
    private val refreshEnabled: Boolean = true
) : BannerAdapter {
    private val placements: Lazy<PlacementData> = lazy { PlacementData.fromMap(placements) }
    private val payload: Lazy<GooglePayloadData> = lazy { GooglePayloadData.fromMap(payload) }
    private val ibaConfigurator: Lazy<AppServicesHolder> = lazy { AppServicesHolder(appServices) }
    /**
     * Starts as the constructor size; when that is null, each loadAd replaces it with a size
     * derived from the payload and the rendering settings.
     */
    var bannerSize = adSize
    var listener: AdCallback? = null
    var bannerView: AdView2? = null

    override fun initialize(activity: Activity, data: AdData, ab: SplashCallback, fcb: AdLoadCallback) {
        AdMobInitializer.instance.initialize(activity, fcb, ab)
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, params: AdContext?) {
        listener = callback
        // Set only for hybrid setups; otherwise placementRequestId stays null and the hybrid
        // extras are left out of the request.
        val placementId = if (placements.value.isHybridSetup) labelFor(AdType2.BANNER) else null
        bannerSize = adSize ?: run {
            val shouldUseInlineAdaptive =
                (params?.renderingSettings?.adaptiveSizeAllowed == true) && payload.value.disableAdaptiveBanners != true
            val enableLargeBanners = payload.value.largeBannersEnabled == true
            // Large banners take precedence over inline adaptive. Inline adaptive needs the
            // context to allow adaptive sizes and the payload not to disable them; otherwise the
            // standard BANNER size is used.
            when {
                enableLargeBanners -> {
                    val orientationAwareAdWidth = Closeables.toDpWidth(AppServices.getUsableWidth(activity))
                    val largeAnchorHeight =
                        BannerSizes.currentOrientationLargeBannerHeight(activity, orientationAwareAdWidth)
                    // Raise the shared fallback height so it covers the large anchored banner plus a small slack.
                    val elementSlack = 5
                    val fallbackThreshold = largeAnchorHeight + elementSlack
                    // The offset is only ever raised: a large anchor height of 90 gives a
                    // threshold of 95, which replaces an offset of 60 but leaves one of 100
                    // unchanged.
                    if (fallbackThreshold > ImageUtils.fallbackOffset) {
                        ImageUtils.fallbackOffset = fallbackThreshold
                    }
                    AdSize2.largeAnchored(activity, orientationAwareAdWidth, 0)
                }

                shouldUseInlineAdaptive -> {
                    val adWidth = Closeables.toDpWidth(AppServices.getUsableWidth(activity))
                    AdSize2.anchored(activity, adWidth, 0)
                }

                else -> AdSize2.BANNER
            }
        }
        val appCtx = activity.applicationContext
        val config = ibaConfigurator.value
        val util = payload.value
        val adUnitId = placements.value.adUnitId
        val adConfig = bannerSize!!
        val request = AdmobRequests.buildBannerAdRequest(appCtx, adUnitId, adConfig, useIba, config, util, placementId)
        val bannerView = AdView2(activity)
        bannerView.setAdSize(bannerSize!!)
        bannerView.loadAd(
            request,
            WeakAdListener(
                WeakReference(this),
                WeakReference(bannerView),
                WeakReference(activity),
                1
            )
        )
        // The view is stored right after loadAd is called on it, so show returns it even before
        // loading finishes.
        this.bannerView = bannerView
    }

    override fun destroy() {
        bannerView?.destroy()
        bannerView = null
    }

    override fun isRefreshable(): Boolean = refreshEnabled

    /**
     * Reports the chosen size's width and height. It reports NoBannerSize when no size is set yet,
     * as happens before the first load when the constructor size is null.
     */
    override fun getBannerSize(activity: Activity): BannerSize2 =
        bannerSize?.let { FixedBannerSize(it.width, it.height) } ?: NoBannerSize


    override fun show(): View? {
        val bView = bannerView
        if (bView != null) {
            listener?.onAdShown()
            return bView
        }
        listener?.let {
            AdLogger.log(1, "Admob banner ad not ready to show", it)
        }
        return null
    }
}
