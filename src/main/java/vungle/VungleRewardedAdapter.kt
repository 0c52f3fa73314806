/*
 * Loads and plays a Vungle rewarded ad without bidding. The placement is parsed from extras at
 * construction, initialize defers SDK setup to VungleSdkHelper, and loadAd stores the callback and
 * a new ad whose events go to VungleRewardedListener with variant 1. Because the variant is not 0,
 * impressions are forwarded as onImpression only, not as onShown. show plays when the stored ad
 * reports it can play and otherwise logs a show error.
 */
package vungle

import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import android.app.Activity
import android.content.res.Configuration
import ads.logging.AdLogger
import ads.model.AdData
import loading.AdLoadCallback
import app.auth.SplashCallback
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.AdConfig
import com.vungle.ads.RewardedAd
import java.lang.ref.WeakReference

class VungleRewardedAdapter(
    extras: Map<*, *>,
) : AdFormatAdapter {

    /**
     * Parsed eagerly, so bad extras fail when the adapter is built.
     */
    private val placementData = VunglePlacementData.fromMap(extras)

    override fun initialize(
        activity: Activity,
        adapterData: AdData,
        splashCallback: SplashCallback,
        loadListener: AdLoadCallback,
    ) {
        VungleSdkHelper.initialize(
            activity = activity,
            placementData = placementData,
            splashCallback = splashCallback,
            loadCallback = loadListener,
        )
    }

    private var callback: AdCallback? = null

    private var rewardedAd: RewardedAd? = null

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        enforcer: AdContext,
    ) {
        this.callback = callback

        rewardedAd = RewardedAd(
            activity.applicationContext,
            placementData.placement,
            AdConfig().also { config ->
                config.setBackButtonImmediatelyEnabled(true)
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    config.setAdOrientation(1)
                }
            }
        ).also {
            // The listener holds the callback weakly; the adapter's field is its only other
            // reference here.
            it.adListener = VungleRewardedListener(1, WeakReference(callback))
            it.load()
        }
    }

    override fun show(activity: Activity) {
        val ad = rewardedAd
        // Both a missing ad and one not yet playable lead to the logged error.
        if (ad != null && ad.canPlayAd()) {
            callback?.onShowRequested()
            rewardedAd?.play()
        } else {
            callback?.let { AdLogger.logShowError(1, "Vungle failed to show ad. No rewarded ad was ready.", it) }
        }
    }

    /**
     * Clears the callback but keeps the ad, so show may still play it afterwards without notifying
     * anyone.
     */
    override fun destroy() {
        callback = null
    }
}
