/*
 * Loads and plays a Vungle interstitial ad without bidding. The placement is parsed from extras
 * when the adapter is built, initialize defers SDK setup to VungleSdkHelper, and loadAd stores the
 * callback and a new ad whose events reach the callback through AdEventForwarder, constructed with
 * 8. show plays only when the stored ad reports it can play and otherwise logs a show error.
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
import com.vungle.ads.InterstitialAd
import ads.listener.AdEventForwarder as InterstitialListener
import java.lang.ref.WeakReference

class VungleInterstitialAdapter3(
    private val extras: Map<*, *>,
) : AdFormatAdapter {

    /**
     * Parsed eagerly, so malformed extras fail in the constructor.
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

    private var interstitialAd: InterstitialAd? = null

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        enforcer: AdContext,
    ) {
        this.callback = callback

        interstitialAd = InterstitialAd(
            activity.applicationContext,
            placementData.placement,
            AdConfig().also { config ->
                config.setBackButtonImmediatelyEnabled(true)
                // Orientation is taken from the activity once, when the ad is built.
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    config.setAdOrientation(1)
                }
            },
        ).also {
            // Uses the callback parameter directly; it is the same object just stored in the
            // field.
            it.adListener = InterstitialListener(8, WeakReference(callback))
            it.load()
        }
    }

    override fun show(activity: Activity) {
        val ad = interstitialAd
        // An ad that is absent or not yet playable leads to the logged error instead of play.
        if (ad != null && ad.canPlayAd()) {
            callback?.onShowRequested()
            interstitialAd?.play()
        } else {
            callback?.let { AdLogger.logShowError(1, "Vungle failed to show ad. No interstitial ad was ready", it) }
        }
    }

    /**
     * Clears only the callback; the ad stays, and a later show can still play it without sending
     * onShowRequested.
     */
    override fun destroy() {
        callback = null
    }
}
