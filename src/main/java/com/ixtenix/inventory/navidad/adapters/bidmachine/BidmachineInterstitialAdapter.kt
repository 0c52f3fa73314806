/*
 * Serves bid-driven interstitials. initialize starts the SDK with the parsed placement data, and
 * getBidToken requests a token for an interstitial of any content type. loadAd builds an
 * InterstitialAd with a listener and a request that carries the renderer's bid payload. show then
 * displays the stored ad, and destroy releases it.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import ads.state.AdCallback
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import adapter.BidRenderer
import ads.state.Renderer
import android.app.Activity
import bidmachine.BidMachineSdk
import bidmachine.InterstitialAdListener2
import app.auth.SplashCallback
import errors.AdError2
import errors.AdErrorCode
import fullscreen.emitShowError
import interstitial.InterstitialAd
import interstitial.InterstitialRequestBuilder
import io.bidmachine.AdContentType
import io.bidmachine.AdFormat
import io.bidmachine.AdPlacementConfig
import loading.AdLoadCallback
import model.AdCapabilities
import model.AdData
import java.lang.ref.WeakReference

internal class BidmachineInterstitialAdapter(
    placements: Map<String, Any?>?,
) : AdFormatAdapter, AdLoaderHelper {
    /**
     * A null placements map is treated as empty, which leaves sellerId empty. The map is parsed on
     * first access in initialize or loadAd.
     */
    private val placementData: BidmachinePlacementData by lazy { BidmachinePlacementData.fromMap(placements.orEmpty()) }
    private val networkInfo: AdCapabilities = BidMachineSdk.capabilities
    private var ad: InterstitialAd? = null
    private var listener: InterstitialAdListener2? = null
    private var callback: AdCallback? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback?,
        loadCallback: AdLoadCallback?
    ) {
        BidMachineSdk.initSdk(activity, placementData, splashCallback, loadCallback)
    }

    override suspend fun getBidToken(activity: Activity): String? =
        BidMachineSdk.fetchBidToken(activity, AdFormat.Interstitial(AdContentType.All))

    override fun getCapabilities(): AdCapabilities = networkInfo

    override suspend fun loadAd(
        activity: Activity,
        adCallback: AdCallback,
        renderer: Renderer?
    ) {
        // The callback is stored before validation, so show can still report through it even when
        // the request is rejected.
        callback = adCallback
        // Only bidding renderers carry a bid payload
        val creative = (renderer as? BidRenderer)?.creative
        val sellerId = placementData.sellerId
        // An empty or missing sellerId reports SDK_INVALID_REQUEST and creates no ad.
        if (sellerId.isEmpty()) {
            adCallback.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Bidmachine HB sellerId is empty"))
        } else {
            // The listener reaches adCallback only through a WeakReference.
            listener = InterstitialAdListener2(WeakReference(adCallback))
            val ad = InterstitialAd(activity)
            ad.setListener(listener)
            val request = InterstitialRequestBuilder(AdPlacementConfig.interstitialBuilder().build())
                .setBidPayload(creative)
                .build()
            ad.load(request)
            this@BidmachineInterstitialAdapter.ad = ad
        }
    }

    override val isCacheable: Boolean
        get() = false

    override fun show(activity: Activity) {
        val ad = this.ad
        // onShown is reported before ad.show() is called. With no loaded ad, error code 1 goes out
        // through emitShowError, but only when a callback was stored.
        if (ad != null) {
            callback?.onShown()
            ad.show()
        } else {
            callback?.let { emitShowError(1, "Bidmachine ad is null", it) }
        }
    }

    override fun destroy() {
        ad?.destroy()
        listener = null
        callback = null
    }
}
