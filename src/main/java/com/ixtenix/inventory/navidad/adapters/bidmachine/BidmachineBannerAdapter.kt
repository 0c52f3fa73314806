/*
 * Serves bid-driven banners through the BannerAdapter contract. initialize starts the SDK with the
 * parsed placement data, and getBidToken asks for a token for the fixed Banner format. loadAd then
 * creates a BannerAdView, attaches a listener and loads a request that carries the renderer's bid
 * payload. The view, listener and callback stay in fields so that show, getBannerSize and destroy
 * can use them later.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import ads.state.AdCallback
import ads.state.AdLoaderHelper
import ads.state.BannerAdapter
import adapter.BidRenderer
import ads.state.Renderer
import android.app.Activity
import android.view.View
import banner.BannerAdView
import banner.BannerRequestBuilder
import bidmachine.BidMachineAdListener
import bidmachine.BidMachineSdk
import app.auth.SplashCallback
import display.toAdWidth
import errors.AdError2
import errors.AdErrorCode
import io.bidmachine.AdFormat
import io.bidmachine.AdPlacementConfig
import io.bidmachine.BannerAdSize
import loading.AdLoadCallback
import ad.mediation2.AdCallbackDelegate
import model.AdCapabilities
import model.AdData
import model.BannerSize2
import model.BannerSizeCustom
import model.BannerSizeStandard
import reporting.emitError
import ads.AppServices
import java.lang.ref.WeakReference

internal class BidmachineBannerAdapter(
    appServices: AppServices,
    placements: Map<String, Any?>,
    override val isEnabled: Boolean = true,
) : BannerAdapter, AdLoaderHelper {
    /**
     * Parsed on first access, which happens in initialize or loadAd, not at construction.
     */
    private val placementData: BidmachinePlacementData by lazy { BidmachinePlacementData.fromMap(placements) }
    private val networkInfo: AdCapabilities = BidMachineSdk.capabilities
    private var adView: BannerAdView? = null
    private var listener: BidMachineAdListener? = null
    private var callback: AdCallbackDelegate? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback?,
        loadCallback: AdLoadCallback?
    ) {
        BidMachineSdk.initSdk(activity, placementData, splashCallback, loadCallback)
    }

    override suspend fun getBidToken(activity: Activity): String? =
        BidMachineSdk.fetchBidToken(activity, AdFormat.Banner(BannerAdSize.Banner))

    override fun getCapabilities(): AdCapabilities = networkInfo

    override suspend fun loadAd(
        activity: Activity,
        adCallback: AdCallback,
        renderer: Renderer?
    ) {
        // The cast throws ClassCastException unless the caller passes an AdCallbackDelegate. show
        // later reports through this stored reference.
        callback = adCallback as AdCallbackDelegate
        // Only bidding renderers carry a bid payload
        val creative = (renderer as? BidRenderer)?.creative
        val sellerId = placementData.sellerId
        // A missing sellerId arrives here as an empty string, so it also reports
        // SDK_INVALID_REQUEST and no new view or request is made.
        if (sellerId.isEmpty()) {
            adCallback.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Bidmachine HB sellerId is empty"))
        } else {
            // A null renderer or null rendering settings count as not adaptive and select the
            // fixed Banner size.
            val allowAdaptive =
                renderer?.renderingSettings?.adaptiveSizeAllowed ?: false

            // When adaptive sizing is allowed, the usable screen width is converted to an ad
            // width, and the SDK's maximum adaptive height for that width becomes the height.
            val adSize = if (allowAdaptive) {
                val usableWidth = AppServices.getUsableWidth(activity)
                val adaptiveWidth = usableWidth.toAdWidth()
                BannerAdSize.adaptive(adaptiveWidth, BannerAdSize.getMaxAdaptiveHeight(adaptiveWidth))
            } else {
                BannerAdSize.Banner
            }

            // The listener holds adCallback only through a WeakReference, so it does not keep the
            // callback alive by itself.
            this@BidmachineBannerAdapter.listener = BidMachineAdListener(WeakReference(adCallback))
            val adView = BannerAdView(activity)
            adView.setListener(this@BidmachineBannerAdapter.listener)
            val request = BannerRequestBuilder(AdPlacementConfig.bannerBuilder(adSize).build())
                .setBidPayload(creative)
                .build()
            adView.load(request)
            this@BidmachineBannerAdapter.adView = adView
        }
    }

    override fun getBannerSize(activity: Activity): BannerSize2 {
        // Before any view is loaded the standard size is reported. Afterwards the view's own width
        // and height are copied into a custom size.
        val adSize = adView?.adSize ?: return BannerSizeStandard
        return BannerSizeCustom(adSize.width, adSize.height)
    }

    override val isCacheable: Boolean
        get() = false

    override fun show(): View? {
        val adView = this.adView
        // onShown fires before the view is returned for display. With no view, error code 1 is
        // emitted only if loadAd has stored a callback, and null is returned.
        return if (adView != null) {
            callback?.onShown()
            adView
        } else {
            callback?.let { emitError(1, "Bidmachine ad is null", it) }
            null
        }
    }

    /**
     * Dropping listener and callback means a later show cannot report onShown or an error through
     * them.
     */
    override fun destroy() {
        adView?.destroy()
        listener = null
        callback = null
    }
}
