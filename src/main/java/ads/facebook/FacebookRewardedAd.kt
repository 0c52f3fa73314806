/*
 * Adapts an Audience Network rewarded video to AdFormatAdapter, following the same flow as the
 * interstitial adapter. initialize starts the SDK only when needed. loadAd keeps the callback and
 * starts loading a RewardedVideoAd, and show gives both stored values to FacebookAdShower. destroy
 * releases the ad and forgets the callback, so a show that comes before loadAd or after destroy
 * passes nulls.
 */
package ads.facebook

import loading.AdLoadCallback
import ads.initialization.FacebookInitListener
import ads.model.AdData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.Initialized
import app.auth.SplashCallback
import app.facebook.FacebookAdShower
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.RewardedVideoAd
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import facebook.RewardedVideoListener
import android.app.Activity
import java.lang.ref.WeakReference

class FacebookRewardedAd(placements: Map<String, String>) : AdFormatAdapter {

    /**
     * The placement map is parsed on the first loadAd, not at construction.
     */
    private val placementData: Lazy<FacebookPlacementData> = lazy { FacebookPlacementData.fromMap(placements) }

    private var rewardedVideoAd: RewardedVideoAd? = null
    private var adEventListener: AdCallback? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        callback: SplashCallback,
        adLoadCallback: AdLoadCallback?
    ) {
        // If the SDK has already been initialized, Initialized is delivered immediately and
        // initialization is skipped.
        if (AudienceNetworkAds.isInitialized(activity)) {
            callback.invoke(Initialized)
            return
        }
        AudienceNetworkAds.buildInitSettings(activity)
            .withInitListener(FacebookInitListener(callback))
            .initialize()
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, context: AdContext) {

        adEventListener = callback

        RewardedVideoAd(
            activity,
            placementData.value.placement
        ).apply {
            // The callback is passed by weak reference, so the SDK listener does not extend its
            // lifetime past destroy.
            val adListener = RewardedVideoListener(
                1,
                WeakReference(adEventListener)
            )

            val loadAdConfig = buildLoadAdConfig()
                .withAdListener(adListener)
                .build()

            loadAd(loadAdConfig)
            // The ad is stored inside apply after loading starts, so show can reach it while the
            // load is still pending.
            rewardedVideoAd = this
        }

    }

    override fun destroy() {
        rewardedVideoAd?.destroy()
        rewardedVideoAd = null
        adEventListener = null
    }

    /**
     * The activity parameter is ignored, and FacebookAdShower receives the stored ad and callback
     * instead.
     */
    override fun show(activity: Activity) {
        FacebookAdShower.showRewarded(rewardedVideoAd, adEventListener)
    }
}
