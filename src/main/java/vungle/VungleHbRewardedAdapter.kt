/*
 * Loads and plays a Vungle rewarded ad, with or without a bid token. getBidToken fetches a token
 * through VungleSdkHelper; when loadAd later receives a Renderer context, its creative is handed
 * to load, otherwise the ad loads plainly. loadAd stores both the callback and the ad, which show
 * then reads, playing only when the SDK reports the ad playable. Events go to
 * VungleRewardedListener with variant 0, so an impression is also reported as shown.
 */
package vungle

import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.Renderer
import android.app.Activity
import android.content.res.Configuration
import app.auth.SplashCallback
import ads.logging.AdLogger
import ads.model.AdCapabilities
import ads.model.AdData
import loading.AdLoadCallback
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.AdConfig
import com.vungle.ads.RewardedAd
import java.lang.ref.WeakReference

class VungleHbRewardedAdapter(
    extras: Map<*, *>,
) : AdFormatAdapter, AdLoaderHelper {

    /**
     * Parsed lazily on first use in initialize or loadAd, so malformed extras fail there rather
     * than in the constructor.
     */
    private val placementData by lazy { VunglePlacementData.fromMap(extras) }

    /**
     * Capabilities come from the shared VungleSdkHelper.adapterInfo, not from this placement.
     */
    override fun getCapabilities(): AdCapabilities = VungleSdkHelper.adapterInfo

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

        // Only a Renderer context carries a bid token; any other AdContext gives null and a plain
        // load.
        val bidToken = if (enforcer is Renderer) {
            enforcer.creative
        } else {
            null
        }

        rewardedAd = RewardedAd(
            activity.applicationContext,
            placementData.placement,
            AdConfig().also { config ->
                config.setBackButtonImmediatelyEnabled(true)
                // Orientation is read once when the ad is built; rotating later does not change
                // this config.
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    config.setAdOrientation(1)
                }
            },
        ).also {
            // Wraps the callback stored just above; the listener holds it weakly, so the caller
            // must keep its own reference for events to arrive.
            it.adListener = VungleRewardedListener(0, WeakReference(this.callback))
            if (bidToken != null) {
                it.load(bidToken)
            } else {
                it.load()
            }
        }
    }

    override suspend fun getBidToken(
        activity: Activity
    ): Any {
        return VungleSdkHelper.fetchBidToken(activity)
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun show(activity: Activity) {
        val ad = rewardedAd
        // canPlayAd guards against showing before the load finished or after the ad was consumed;
        // either case logs a show error instead.
        if (ad != null && ad.canPlayAd()) {
            callback?.onShowRequested()
            rewardedAd?.play()
        } else {
            callback?.let { AdLogger.logShowError(1, "Vungle HB rewarded ad is not ready", it) }
        }
    }

    /**
     * Drops only the ad; callback stays set, and show afterwards takes the not-ready path.
     */
    override fun destroy() {
        rewardedAd = null
    }
}
