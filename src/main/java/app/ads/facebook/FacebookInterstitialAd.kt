/*
 * Connects a Facebook Audience Network InterstitialAd to the mediation RewardedAd2 interface.
 * loadAd2 makes sure the SDK is initialized, and showAdSuspend creates the interstitial for the
 * parsed placement and starts loading it with a FacebookInterstitialListener. show passes the
 * stored ad and handler to FullScreenAdPresenter. destroy2 destroys the ad and clears both fields.
 */
package app.ads.facebook

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.InitSuccess
import ads.api.RewardedAd2
import ads.applovin.PlacementDataProvider
import ads.model.CreativeApi
import ads.model.LegislationData
import android.app.Activity
import android.content.Context
import adshow.FullScreenAdPresenter
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BidderTokenProvider
import com.facebook.ads.InterstitialAd
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import adinit.SdkInitListener
import util.LazyFactory

class FacebookInterstitialAd(placementDataMap: Map<String?, Any?>) :
    RewardedAd2, AdNetworkProvider {
    private var callback: AdEventHandler? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * The placement data is parsed from the map lazily, on first use, and is cast to
     * FacebookPlacementData when loading starts.
     */
    private val placementData =
        LazyFactory.create(PlacementDataProvider(15, placementDataMap))

    // The token lookup blocks, so it runs off the main thread.
    override suspend fun initialize3(context: Context): String? =
        withContext(Dispatchers.IO) { BidderTokenProvider.getBidderToken(context) }

    override suspend fun showAdSuspend(
        activity: Activity,
        handler: AdEventHandler,
        request: AdLoadParams
    ) {
        // The handler is held strongly here, while the listener receives only a weak reference to
        // the same object.
        callback = handler
        val facebookPlacementData =
            placementData.value as FacebookPlacementData
        val ad = InterstitialAd(activity, facebookPlacementData.placement)
        // A bid is attached only when the request is an AdRequestWithId; otherwise withBid gets
        // null.
        ad.loadAd(
            ad.buildLoadAdConfig()
                .withAdListener(FacebookInterstitialListener(0, WeakReference(callback)))
                .withBid(if (request is AdRequestWithId) request.bid else null).build()
        )
        // The ad is assigned after loading has started; before this line runs, and after destroy2,
        // show passes a null ad to the presenter.
        interstitialAd = ad
    }


    override fun isReady2(): Boolean {
        return false
    }

    override fun destroy2() {
        interstitialAd?.destroy()
        interstitialAd = null
        callback = null
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        onResume: ResumeHandler,
        onAction: CallbackAction?
    ) {
        // If the SDK is already initialized, onResume gets InitSuccess immediately; otherwise the
        // result of initialization reaches onResume through SdkInitListener.
        if (AudienceNetworkAds.isInitialized(activity)) {
            onResume(InitSuccess)
        } else {
            AudienceNetworkAds.buildInitSettings(activity)
                .withInitListener(SdkInitListener(onResume)).initialize()
        }
    }

    override fun getInfo(): CreativeApi? {
        return null
    }

    /**
     * Hands whatever ad and handler are currently stored to the presenter; either may be null.
     */
    override fun show(activity: Activity) {
        FullScreenAdPresenter.showInterstitial(interstitialAd, callback)
    }
}
