/*
 * Loads and serves a banner: loadAd picks a banner size, builds a request from the placement
 * config and payload, and starts loading an AdView2 that show later hands out. The chosen size is
 * kept in bannerSize for getBannerSize. The view is held until destroy clears it, and load results
 * reach the adapter through a listener that holds only weak references.
 */
package ads.adx.adapter

import admob.adapter.AdMobInitializer
import ads.AppServices
import ads.adapter2.WeakAdListener
import ads.payload.GooglePayloadData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import ads.state.DefaultRequest
import app.async.labelFor
import app.auth.SplashCallback
import app.graphics.ImageUtils
import banner2.AdSize2
import banner2.AdView2
import banner2.BannerRequestBuilder
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import display.BannerSizes
import android.app.Activity
import android.view.View
import java.lang.ref.WeakReference

class AdxBannerAd(
    private val initialAdSize: AdSize2?,
    placements: Map<String, Any?>,
    private val payload: Map<String, Any?>,
    private val ibaProvider: Boolean,
    private val appServices: AppServices,
    private val autoSize: Boolean = true
) : BannerAdapter {

    private val config by lazy { placements.to2<PlacementsConfig>() }
    private val payloadData by lazy { GooglePayloadData.from(payload) }
    private val adxIbaConfigurator by lazy { AdxIbaConfigurator(appServices) }
    private var adView: AdView2? = null
    private var loadCallback: AdCallback? = null
    /**
     * Starts as the constructor size so getBannerSize can answer before loadAd; loadAd overwrites
     * it with the size it actually uses.
     */
    private var bannerSize = initialAdSize

    /**
     * This is expected to call AdMob initialise immediately.
     */
    override fun load(activity: Activity, data: AdData, splashCallback: SplashCallback?, loadCallback: AdLoadCallback?) {
        AdMobInitializer.initialize(activity, loadCallback, splashCallback)
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, context: AdContext) {
        loadCallback = callback

        val adUnitId = config.adUnitId
        val additionalCategory = if (config.enabled) labelFor(AdType2.BANNER) else null

        if (context is DefaultRequest) {
            // The size is chosen in this order: an explicit initialAdSize, then large anchored
            // banners, then inline adaptive, then the fixed BANNER size. A null
            // disableAdaptiveBanners counts as not disabled, since only true blocks the adaptive
            // branch.
            val adSize = initialAdSize ?: if (payloadData.largeBannersEnabled) {
                val width = widthDp(AppServices.getUsableWidth(activity))
                // The extra 5 is added before the height is compared with the shared fallback
                // offset. For example, a height of 50 gives 55, which replaces an offset of 40 but
                // leaves one of 60 alone, so the offset only grows.
                val height = BannerSizes.currentOrientationLargeBannerHeight(activity, width) + 5
                if (height > ImageUtils.fallbackOffset) {
                    ImageUtils.fallbackOffset = height
                }
                AdSize2.anchoredAdaptive(activity, width)
            } else if (context.renderingSettings.adaptive && payloadData.disableAdaptiveBanners != true) {
                val width = widthDp(AppServices.getUsableWidth(activity))
                AdSize2.inlineAdaptive(activity, width)
            } else {
                AdSize2.BANNER
            }
            bannerSize = adSize
            val appContext = activity.applicationContext

            // With targeting params the request may carry a different size than the view: when any
            // bidder matches the check below, the request uses 320x50 but the view keeps adSize.
            val bannerRequest = if (context.targetingParams != null) {
                val rtbData = RtbAdapterPayload.fromMap(payload)
                // Amazon bidders need a fixed 320x50 size on the request
                val shouldUseSetBuilderSize = rtbData.bidders?.entries.orEmpty().any { bidder ->
                    bidder.value.networkId.startsWith("Amazon", ignoreCase = true)
                }
                val requestBuilderAdSize = if (shouldUseSetBuilderSize) AdSize2(320, 50) else adSize
                val builder = BannerRequestBuilder(adUnitId, requestBuilderAdSize)
                AdxRequestContext(appContext, ibaProvider, appServices, adxIbaConfigurator, payloadData, additionalCategory)
                    .populateRequest(builder, context.targetingParams ?: emptyMap(), requestBuilderAdSize)
                builder.build()
            } else {
                val builder = BannerRequestBuilder(adUnitId, adSize)
                AdxRequestContext(appContext, ibaProvider, appServices, adxIbaConfigurator, payloadData, additionalCategory)
                    .populateRequest(builder, null, null)
                builder.build()
            }

            val adView = AdView2(activity)
            adView.setAdSize(adSize)
            // The listener holds this adapter, the view and the activity weakly, so a pending load
            // does not keep them alive once nothing else refers to them.
            adView.loadAd(bannerRequest, WeakAdListener(WeakReference(this), WeakReference(adView), WeakReference(activity), 3))
            // Assigned once the load has started, so show can return the view before loading
            // finishes.
            this.adView = adView
        } else {
            // Any other context kind is rejected with an error, and no request or view is created.
            callback.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Expected default loading payload"))
        }
    }

    override fun destroy() {
        adView?.destroy()
        // Clearing the field makes later show calls log and return null instead of handing out a
        // destroyed view.
        adView = null
    }

    override fun isFluid(): Boolean {
        return autoSize
    }

    override fun getBannerSize(activity: Activity): BannerSize2? {
        // Falls back to UnknownBannerSize only when no size is known, meaning initialAdSize was
        // null and loadAd has not chosen one.
        return bannerSize?.let {
            SizedBannerSize(it.width, it.height)
        } ?: UnknownBannerSize
    }

    override fun show(): View? {
        // Only the presence of the view is checked, so every call that returns it fires onShown
        // again. Without a saved callback, the not-ready case logs nothing.
        return if (adView != null) {
            loadCallback?.onShown()
            adView
        } else {
            loadCallback?.let { AdLogger.log(1, "Adx banner ad not ready to show", it) }
            null
        }
    }
}
