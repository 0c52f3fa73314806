/*
 * Facebook interstitial controller. loadAd2 ensures the SDK is initialized, showAdSuspend creates
 * an InterstitialAd and starts its load, show passes it to FullScreenAdPresenter, and destroy2
 * releases it. interstitialAd and callback are set only by showAdSuspend and cleared by destroy2,
 * so calls in another order pass nulls to the presenter.
 */
package prirerio.adapter

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adinit.SdkInitListener
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InitSuccess
import ads.api.RewardedAd2
import ads.applovin.PlacementDataProvider
import ads.model.LegislationData
import adshow.FullScreenAdPresenter
import android.app.Activity
import app.ads.facebook.FacebookInterstitialListener
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import java.lang.ref.WeakReference
import util.LazyFactory

internal class FacebookInterstitialAd(unitData: Map<*, *>) : RewardedAd2 {

    var interstitialAd: InterstitialAd? = null
        private set

    /**
     * Parsed lazily on the first showAdSuspend and cast to FacebookPlacementData for its
     * placement.
     */
    private val placementData = LazyFactory.create(PlacementDataProvider(19, unitData))
    private var callback: AdEventHandler? = null

    /**
     * Reports InitSuccess synchronously when the SDK is ready. Otherwise initialization runs and
     * SdkInitListener reports to adInfo later.
     */
    override fun loadAd2(activity: Activity, layoutParams: LegislationData, adInfo: ResumeHandler, adConfig: CallbackAction) {
        if (AudienceNetworkAds.isInitialized(activity)) {
            adInfo.invoke(InitSuccess)
        } else {
            AudienceNetworkAds
                .buildInitSettings(activity)
                .withInitListener(SdkInitListener(adInfo))
                .initialize()
        }
    }

    /**
     * Stores the handler first so the listener's WeakReference points to it. Load results arrive
     * through FacebookInterstitialListener.
     */
    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, input: AdLoadParams) {
        this.callback = callback
        interstitialAd = InterstitialAd(activity, (placementData.value as FacebookPlacementData).placement).also {
            it.loadAd(
                it.buildLoadAdConfig()
                    .withAdListener(FacebookInterstitialListener(1, WeakReference(this.callback)))
                    .build(),
            )
        }
    }


    /**
     * The activity is not used. The presenter receives the current ad and callback, either of
     * which may be null.
     */
    override fun show(activity: Activity) {
        FullScreenAdPresenter.showInterstitial(interstitialAd, callback)
    }

    /**
     * Destroys the SDK object first, then drops both references so neither the ad nor the callback
     * is retained.
     */
    override fun destroy2() {
        interstitialAd?.destroy()
        interstitialAd = null
        callback = null
    }
}
