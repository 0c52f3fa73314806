/*
 * Connects the Bigo banner SDK to the app's BannerAdapter contract. initialize starts the SDK once
 * with the placement's app id. loadAd stores the delegate and sends a banner request for the
 * placement's slot, with a bid creative attached when one is supplied. The load listener holds
 * this adapter only weakly. show returns the view of whatever ad bigoBannerAd holds, or reports an
 * error through the stored callback. destroy releases the ad and the callback.
 */
package adapters.bigo

import ads.adapter.RewardedAdCallbackAdapter
import ads.bigo.BigoConsentApplier
import ads.bigo.SdkInitListener as BigoInitListener
import ads.helpers.AdHelpers
import ads.model.AdCapabilities
import ads.model.AdData
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdLoaderHelper
import ads.state.BannerAdapter
import ads.state.BidResult
import ads.state.Initialized
import ads.state.Renderer
import loading.AdLoadCallback
import adapters.unity.PlacementLazy
import app.auth.SplashCallback
import ad.mediation2.AdCallbackDelegate
import dramerex.H7_2

import android.app.Activity
import android.view.View

import java.lang.ref.WeakReference

import sg.bigo.ads.api.BannerAd

class BigoBannerAdAdapter(
    placements: Map<String, Any?>,
    placementInstance: AdCapabilities?,
    isEnabled: Boolean,
    allowsRefresh: Boolean = false,
) : BannerAdapter, AdLoaderHelper {

    /**
     * The placement is built from the map on first use of appId or slotId, so a bad map fails
     * there rather than in the constructor.
     */
    private val placement by lazy(PlacementLazy(27, placements))
    /**
     * This value is returned as-is by getCapabilities and is null when none was passed.
     */
    private var enabled: AdCapabilities? = null
    private val isEnabled: Boolean
    private val allowsRefresh: Boolean
    internal var callback: AdCallbackDelegate? = null
    var bigoBannerAd: BannerAd? = null

    init {
        this.enabled = placementInstance
        this.isEnabled = isEnabled
        this.allowsRefresh = allowsRefresh
    }

    override fun initialize(activity: Activity, data: AdData, onResult: SplashCallback, onStatus: AdLoadCallback) {
        val context = activity.applicationContext
        val appId = placement.appId

        // If the SDK is already running, this reports Initialized at once and skips both consent
        // and configuration.
        if (sg.bigo.ads.BigoAdSdk.isInitialized()) {
            onResult.invoke(Initialized)
            return
        }

        // Consent goes to onStatus only on the first-start path, before the SDK is initialized.
        onStatus.invoke(BigoConsentApplier)

        val adConfig = sg.bigo.ads.api.AdConfig.Builder()
            .setAppId(appId)
            .setDebug(false)
            .build()

        // The result reaches onResult later, through the wrapping init listener.
        sg.bigo.ads.BigoAdSdk.initialize(
            context, adConfig, BigoInitListener(onResult)
        )
    }

    override suspend fun loadAd(
        activity: Activity,
        delegate: AdCallback,
        renderer: AdContext?,
    ) {
        // The cast throws ClassCastException unless the delegate is an AdCallbackDelegate.
        this.callback = delegate as AdCallbackDelegate
        val slotId = placement.slotId
        // The creative is used only when the context is a Renderer, otherwise withBid gets null.
        val bidResponse = (renderer as? Renderer)?.creative

        val adRequest = sg.bigo.ads.api.BannerAdRequest.Builder()
            .withSlotId(slotId)
            .withBid(bidResponse)
            .withAdSizes(
                sg.bigo.ads.api.AdSize.BANNER
            )
            .build()

        val adLoader = sg.bigo.ads.api.BannerAdLoader.Builder()
            .withAdLoadListener(RewardedAdCallbackAdapter(6, WeakReference(this)))
            .build()
        adLoader.loadAd(adRequest)
    }

    override fun isEnabled(): Boolean = isEnabled

    override fun destroy() {
        // The ad is destroyed before both references are cleared, and a later show then reports
        // "not ready".
        bigoBannerAd?.destroy()
        bigoBannerAd = null
        callback = null
    }

    override fun isRefreshable(): Boolean = allowsRefresh
    override suspend fun getBidToken(activity: Activity): BidResult {
        // The SDK bidder token is sent under the "buyeruid" key, labelled with the network name
        // "Bigo".
        return BidResult.Success("Bigo", H7_2.l("buyeruid", sg.bigo.ads.BigoAdSdk.getBidderToken()))
    }

    override fun getBannerSize(activity: Activity): BannerSize2 = BannerSizeStandard
    override fun getCapabilities(): AdCapabilities? = enabled
    /**
     * onShowRequested fires before the view is read, so an ad without a view yields both the show
     * request and an error.
     */
    override fun show(): View? {
        val ad = bigoBannerAd
        if (ad != null) {
            callback?.onShowRequested()
            return ad.adView() ?: run {
                callback?.let { AdHelpers.emitError(1, "Bigo: Banner ad not ready", it) }
                null
            }
        } else {
            callback?.let { AdHelpers.emitError(1, "Bigo: Banner ad not ready", it) }
            return null
        }
    }
}
