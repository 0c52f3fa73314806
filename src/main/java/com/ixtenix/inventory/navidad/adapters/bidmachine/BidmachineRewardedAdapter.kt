/*
 * Serves bid-driven rewarded ads. initialize starts the SDK with the parsed placement data, and
 * getBidToken requests a rewarded token of any content type. loadAd builds a RewardedAd with a
 * weakly referenced listener and a request that carries the renderer's bid payload. show displays
 * the stored ad, and destroy releases it.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import ads.state.AdCallback
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import adapter.BidRenderer
import ads.state.Renderer
import android.app.Activity
import bidmachine.BidMachineSdk
import bidmachine.RewardedVideoAdListener2
import app.auth.SplashCallback
import errors.AdError2
import errors.AdErrorCode
import fullscreen.emitShowError
import io.bidmachine.AdContentType
import io.bidmachine.AdFormat
import io.bidmachine.AdPlacementConfig
import loading.AdLoadCallback
import model.AdCapabilities
import model.AdData
import rewarded.RewardedAd
import rewarded.RewardedRequestBuilder
import java.lang.ref.WeakReference

internal class BidmachineRewardedAdapter(
    placements: Map<String, Any?>?,
) : AdFormatAdapter, AdLoaderHelper {
    /**
     * A null placements map counts as empty, giving an empty sellerId. It is parsed on first
     * access.
     */
    private val placementData: BidmachinePlacementData by lazy { BidmachinePlacementData.fromMap(placements.orEmpty()) }
    private val networkInfo: AdCapabilities = BidMachineSdk.capabilities
    private var ad: RewardedAd? = null
    private var listener: RewardedVideoAdListener2? = null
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
        BidMachineSdk.fetchBidToken(activity, AdFormat.Rewarded(AdContentType.All))

    override fun getCapabilities(): AdCapabilities = networkInfo

    override suspend fun loadAd(
        activity: Activity,
        adCallback: AdCallback,
        renderer: Renderer?
    ) {
        // Kept even if validation fails below, so show can still report an error through it.
        callback = adCallback
        // Only bidding renderers carry a bid payload
        val creative = (renderer as? BidRenderer)?.creative
        val sellerId = placementData.sellerId
        // An empty or missing sellerId reports SDK_INVALID_REQUEST, and no RewardedAd is created.
        if (sellerId.isEmpty()) {
            adCallback.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Bidmachine HB sellerId is empty"))
        } else {
            // The listener sees adCallback only through a WeakReference.
            listener = RewardedVideoAdListener2(WeakReference(adCallback))
            val ad = RewardedAd(activity)
            ad.setListener(listener)
            val request = RewardedRequestBuilder(AdPlacementConfig.rewardedBuilder().build())
                .setBidPayload(creative)
                .build()
            ad.load(request)
            this@BidmachineRewardedAdapter.ad = ad
        }
    }

    override val isCacheable: Boolean
        get() = false

    override fun show(activity: Activity) {
        val ad = this.ad
        // onShown is reported before ad.show(). Without an ad, emitShowError sends code 1, but
        // only when a callback was stored.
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
