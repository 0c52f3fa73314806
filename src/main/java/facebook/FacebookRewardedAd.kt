/*
 * Adapts an Audience Network rewarded video ad to the AdFormatAdapter interface. initialize brings
 * up the SDK, loadAd creates and loads the ad, show displays it and destroy releases it. loadAd
 * stores the callback and the ad that show and destroy later use, so show relies on a prior
 * loadAd.
 */
package facebook

import loading.AdLoadCallback
import ads.model.AdData
import app.auth.SplashCallback
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.Initialized
import ads.state.Renderer
import android.app.Activity
import ads.initialization.FacebookInitListener as InitListener
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BidderTokenProvider
import com.facebook.ads.RewardedVideoAd
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.facebook.FacebookAdShower
import java.lang.ref.WeakReference
import app.ads.adapter2.PlacementDataFactory

class FacebookRewardedAd(map: Map<String, String>) : AdFormatAdapter,
    AdLoaderHelper {
    var callback: AdCallback? = null
    var rewardedAd: RewardedVideoAd? = null
    /**
     * Built on first access through PlacementDataFactory from the constructor map, then reused for
     * every load.
     */
    val placementData: Lazy<FacebookPlacementData?>

    override fun getCapabilities(): Any? = null

    init {
        this.placementData = lazy(PlacementDataFactory(13, map)) as Lazy<FacebookPlacementData?>
    }

    override fun initialize(
        activity: Activity,
        adData: AdData,
        splashCallback: SplashCallback,
        loaderCallback: AdLoadCallback?,
    ) {
        // Skips SDK initialization when it has already run and reports Initialized at once.
        // Otherwise the init listener reports to the splash callback.
        if (AudienceNetworkAds.isInitialized(activity)) {
            splashCallback.invoke(Initialized)
        } else {
            AudienceNetworkAds.buildInitSettings(activity)
                .withInitListener(InitListener(splashCallback))
                .initialize()
        }
    }

    override suspend fun loadAd(activity: Activity, adCallback: AdCallback, adContext: AdContext) {
        this.callback = adCallback
        val rewardedVideoAd = RewardedVideoAd(
            activity,
            (placementData.value as FacebookPlacementData).placement
        )
        // The listener gets kind 0, so impressions also report onShown, and it holds the callback
        // weakly. The bid is the creative only when the context is a Renderer, otherwise null.
        rewardedVideoAd.loadAd(
            rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(RewardedVideoListener(0, WeakReference(adCallback)))
                .withBid((adContext as? Renderer)?.creative)
                .build()
        )
        this.rewardedAd = rewardedVideoAd
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun show(activity: Activity) {
        FacebookAdShower.showRewarded(this.rewardedAd, this.callback)
    }

    override fun destroy() {
        val ad = this.rewardedAd
        if (ad != null) {
            ad.destroy()
        }
        // Both references are cleared, so a later show passes null to the shower until the next
        // load.
        this.rewardedAd = null
        this.callback = null
    }

    override suspend fun getBidToken(activity: Activity): Any? =
        withContext(Dispatchers.Main) { BidderTokenProvider.getBidderToken(activity) }
}
