/*
 * Connects Bigo rewarded video ads to the app's AdFormatAdapter contract. initialize starts the
 * SDK only if it is not already running. loadAd keeps the delegate and sends a rewarded request
 * for the slot, with an optional bid creative and an activated time of 0. A listener holding this
 * adapter weakly gets the result. show plays whatever ad rewardedAd holds on the activity, or logs
 * an error through the callback. destroy releases the ad and clears the callback.
 */
package adapters.bigo

import ads.adapter.RewardedAdCallbackAdapter
import ads.bigo.BigoConsentApplier
import ads.bigo.SdkInitListener as BigoInitListener
import ads.logging.AdLogger
import ads.model.AdCapabilities
import ads.model.AdData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.BidResult
import ads.state.Initialized
import ads.state.Renderer
import loading.AdLoadCallback
import adapters.unity.PlacementLazy
import app.auth.SplashCallback
import dramerex.H7_2

import android.app.Activity

import java.lang.ref.WeakReference

import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.RewardVideoAd

class BigoRewardedVideoAdAdapter(placement: Map<String, Any?>) : AdFormatAdapter, AdLoaderHelper {

    /**
     * The placement wrapper is built lazily from the map when appId or slotId is first needed.
     */
    private val placement by lazy(PlacementLazy(29, placement))
    var callback: AdCallback? = null
    var rewardedAd: RewardVideoAd? = null

    override fun initialize(activity: Activity, data: AdData, onResult: SplashCallback, onStatus: AdLoadCallback) {
        val context = activity.applicationContext
        val appId = placement.appId

        // An SDK that is already initialized yields Initialized right away, and no consent or
        // config step runs.
        if (BigoAdSdk.isInitialized()) {
            onResult.invoke(Initialized)
            return
        }

        // Consent goes out through onStatus before initialization begins.
        onStatus.invoke(BigoConsentApplier)

        val adConfig = sg.bigo.ads.api.AdConfig.Builder()
            .setAppId(appId)
            .setDebug(false)
            .build()

        sg.bigo.ads.BigoAdSdk.initialize(
            context, adConfig, BigoInitListener(onResult)
        )
    }

    override suspend fun loadAd(
        activity: Activity,
        delegate: AdCallback,
        renderer: AdContext?,
    ) {
        this.callback = delegate
        val slotId = placement.slotId
        // The creative is attached only when the context is a Renderer, otherwise null.
        val bidResponse = (renderer as? Renderer)?.creative

        // The request carries the slot, an activated time of 0 and the optional bid.
        val adRequest = sg.bigo.ads.api.RewardVideoAdRequest.Builder()
            .withSlotId(slotId)
            .withActivatedTime(0)
            .withBid(bidResponse)
            .build()

        val adLoader = sg.bigo.ads.api.RewardVideoAdLoader.Builder()
            .withAdLoadListener(RewardedAdCallbackAdapter(7, WeakReference(this)))
            .build()
        adLoader.loadAd(adRequest)
    }

    override fun isEnabled(): Boolean = true
    /**
     * The ad is destroyed first, then the references are cleared, so show afterwards logs the
     * not-ready error.
     */
    override fun destroy() {
        rewardedAd?.destroy()
        rewardedAd = null
        callback = null
    }

    override suspend fun getBidToken(activity: Activity): BidResult {
        return BidResult.Success("Bigo", H7_2.l("buyeruid", sg.bigo.ads.BigoAdSdk.getBidderToken()))
    }

    /**
     * This format reports no capabilities.
     */
    override fun getCapabilities(): AdCapabilities? = null
    override fun show(activity: Activity) {
        val ad = rewardedAd
        if (ad != null) {
            // The callback is told of the show request before the ad plays.
            callback?.onShowRequested()
            ad.show(activity)
        } else {
            callback?.let { AdLogger.logShowError(1, "Bigo: Interstitial ad not ready", it) }
        }
    }
}
