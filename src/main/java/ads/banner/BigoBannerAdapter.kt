/*
 * Runs one Bigo banner ad through the app's ad controller interfaces. loadAd2 makes sure the Bigo
 * SDK is initialized, and initialize3 supplies its bidder token. showAdSuspend keeps the event
 * callback and starts a banner load for the placement's slot id, and show hands out the banner
 * view. show and destroy2 share bannerAd and callback with showAdSuspend, so show has no callback
 * to report to before showAdSuspend runs or after destroy2.
 */
package ads.banner

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.AdListenerAdapter
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.InitSuccess
import ads.api.InterstitialAd2
import ads.applovin.PlacementDataProvider
import ads.model.AdSize2
import ads.model.CreativeApi
import ads.model.LegislationData
import ads.startup.InitAuthListenerAdapter
import ads.startup.InitInProgress
import android.app.Activity
import android.content.Context
import android.view.View
import bigo.placement.PlacementData2
import lazyinit.LazyFactory
import extras.ExtrasMaps
import formats.StringFormats
import com.mbridge.msdk.config.component.base.e_2
import java.lang.ref.WeakReference
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig
import sg.bigo.ads.api.AdSize
import sg.bigo.ads.api.BannerAd
import sg.bigo.ads.api.BannerAdLoader
import sg.bigo.ads.api.BannerAdRequest

class BigoBannerAdapter(placements: Map<*, *>) :
    InterstitialAd2, AdNetworkProvider {

    /**
     * Not assigned anywhere in this class; show returns null until it is set.
     */
    var bannerAd: BannerAd? = null

    var callback: AdEventCallback? = null

    /**
     * Bigo app id and slot id for this ad.
     */
    val placementData = LazyFactory.create(PlacementDataProvider(11, placements))

    override fun createView(activity: Activity): AdSize2 = AdSize2.NORMAL

    override val isReady2: Boolean get() = true

    override fun destroy2() {
        // The SDK ad is destroyed before both references are dropped, so a later show finds
        // nothing and has no callback to report through.
        bannerAd?.destroy()
        bannerAd = null
        callback = null
    }

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, params: AdLoadParams?) {
        // Throws ClassCastException if the handler is not an AdEventCallback.
        this@BigoBannerAdapter.callback = callback as AdEventCallback
        // bid is null when params is null or is not an AdRequestWithId, and that null is handed to
        // the request builder.
        val bid = (params as? AdRequestWithId)?.bid
        val request = BannerAdRequest.Builder()
            .withSlotId((placementData.value as PlacementData2).slotId)
            .withBid(bid)
            .withAdSizes(AdSize.BANNER).build()
        // The load listener gets only a weak reference to this adapter, so the pending load alone
        // does not keep the adapter reachable.
        val loader = BannerAdLoader.Builder()
            .withAdLoadListener(AdListenerAdapter(1, WeakReference(this)))
            .build()
        loader.loadAd(request)
    }

    override val info: CreativeApi? get() = null

    override suspend fun initialize3(context: Context): Any? {
        // The context is not read; the result pairs the name Bigo with a map that holds the SDK
        // bidder token under buyeruid.
        return StringFormats.of("Bigo",
            ExtrasMaps.of("buyeruid", BigoAdSdk.getBidderToken()))
    }

    /**
     * Calls [onSuccess] right away when the Bigo SDK is already initialized; otherwise
     * reports [InitInProgress] to [onFailure] and initializes the SDK, which then
     * reports to [onSuccess].
     */
    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        onSuccess: ResumeHandler,
        onFailure: CallbackAction
    ) {
        val applicationContext = activity.applicationContext
        val appId = (placementData.value as PlacementData2).appId
        if (BigoAdSdk.isInitialized()) {
            onSuccess.invoke(InitSuccess)
        } else {
            onFailure(InitInProgress)
            BigoAdSdk.initialize(
                applicationContext,
                AdConfig.Builder().setAppId(appId).build(),
                InitAuthListenerAdapter(onSuccess)
            )
        }
    }

    override fun show(): View? {
        bannerAd?.let { banner ->
            callback?.onShown()
            // onShown has already fired here even if the view turns out null.
            val view = banner.adView()
            if (view != null) {
                return view
            }
        }
        // Reached when bannerAd is null or its view is null; if callback is also null, nothing is
        // reported.
        callback?.let { e_2.n(1, "Bigo: Banner ad not ready", it) }
        return null
    }
}
