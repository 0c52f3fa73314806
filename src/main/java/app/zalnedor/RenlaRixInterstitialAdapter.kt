/*
 * Holds one interstitial at a time. loadAd() stores the callback, clears expired and requests the
 * ad with a listener that reports back through callback and expired; show() presents it only when
 * loaded and not expired, otherwise it logs a show error.
 */
package app.zalnedor

import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import adapter.dorlebex.PlacementDataProvider
import app.auth.SplashCallback
import app.renlarix.RenlaRixInitializer
import app.renlarix.RenlaRixPlacementData
import ads.logging.AdLogger
import ads.model.AdData
import ads.load.AdLoadCallback
import android.app.Activity
import com.renlarix.sdk.RenlaRixInterstitialAd
import java.lang.ref.WeakReference

/**
 * Full-screen RenlaRix adapter. load() initializes the SDK, loadAd() requests the ad and show()
 * presents it.
 */
class RenlaRixInterstitialAdapter(placements: Map<*, *>) :
    AdFormatAdapter {
    /**
     * Placement data is built on the first loadAd call.
     */
    private val adConfig: Lazy<RenlaRixPlacementData> =
        lazy { PlacementDataProvider.buildRenlaRixPlacementData(placements) }
    private var ad: RenlaRixInterstitialAd? = null
    var callback: AdCallback? = null
        private set
    var expired: Boolean = false

    override fun load(
        activity: Activity,
        data: AdData,
        adCallback: SplashCallback,
        loadCallback: AdLoadCallback
    ) {
        RenlaRixInitializer.init(loadCallback, adCallback)
    }

    override suspend fun loadAd(
        activity: Activity,
        adProps: AdCallback,
        adListener: AdContext
    ) {
        callback = adProps
        // Cleared per request so an expiry of the previous ad cannot block the new one.
        expired = false
        val config = RenlaRixInterstitialAd(activity, adConfig.value.placementId)
        config.setListener(InterstitialAdListener2(WeakReference(this)))
        config.loadAd()
        ad = config
    }

    override fun destroy() {
        // Only drops the reference and resets expiry; no SDK call is made.
        ad = null
        expired = false
    }

    override fun show(activity: Activity) {
        val config = ad
        if (expired) {
            callback?.let { AdLogger.logShowError(2, "RenlaRix interstitial ad has expired", it) }
            return
        }
        // Expiry wins over loaded state; onShowing is sent before showAd so the callback hears of
        // the show first.
        if (config != null && config._isLoaded()) {
            callback?.onShowing()
            config.showAd()
            return
        }
        callback?.let { AdLogger.logShowError(1, "RenlaRix interstitial ad is not ready", it) }
    }
}
