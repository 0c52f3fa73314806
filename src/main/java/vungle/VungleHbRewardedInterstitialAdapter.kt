/*
 * Loads and plays a Vungle interstitial ad, with or without a bid token, through the full-screen
 * adapter interface. getBidToken fetches a token from VungleSdkHelper, and loadAd uses a Renderer
 * context's creative as that token, falling back to a plain load. loadAd keeps the callback and ad
 * in fields that show reads; show plays only when the SDK reports the ad playable. SDK events
 * reach the callback through AdEventForwarder, imported here under another name, constructed with
 * 13 and a weak callback reference.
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
import ads.listener.AdEventForwarder as InterstitialEventAdapter
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.AdConfig
import com.vungle.ads.InterstitialAd
import java.lang.ref.WeakReference

class VungleHbRewardedInterstitialAdapter(
    extras: Map<*, *>,
) : AdFormatAdapter, AdLoaderHelper {

    /**
     * Lazy, so the extras are parsed on first access in initialize or loadAd, not at construction.
     */
    private val placementData by lazy { VunglePlacementData.fromMap(extras) }

    /**
     * Shares VungleSdkHelper.adapterInfo with the other bidding adapter.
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

    private var interstitialAd: InterstitialAd? = null

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        enforcer: AdContext,
    ) {
        this.callback = callback

        // A non-Renderer context, or a Renderer whose creative is null, leads to load() without a
        // token.
        val bidToken = if (enforcer is Renderer) {
            enforcer.creative
        } else {
            null
        }

        interstitialAd = InterstitialAd(
            activity.applicationContext,
            placementData.placement,
            AdConfig().also { config ->
                config.setBackButtonImmediatelyEnabled(true)
                // Checked against the activity's configuration at load time only.
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    config.setAdOrientation(1)
                }
            },
        ).also {
            // The forwarder holds the callback weakly; if the caller drops it, events are lost
            // without error.
            it.adListener = InterstitialEventAdapter(13, WeakReference(this.callback))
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
        val ad = interstitialAd
        // Plays only when an ad exists and canPlayAd is true; onShowRequested is sent before play
        // so it precedes any SDK events.
        if (ad != null && ad.canPlayAd()) {
            callback?.onShowRequested()
            interstitialAd?.play()
        } else {
            callback?.let { AdLogger.logShowError(1, "Vungle HB rewarded interstitial ad is not ready", it) }
        }
    }

    /**
     * Releases only the ad reference; the callback field is kept.
     */
    override fun destroy() {
        interstitialAd = null
    }
}
