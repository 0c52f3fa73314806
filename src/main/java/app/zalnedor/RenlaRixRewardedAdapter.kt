/*
 * Same lifecycle as the interstitial adapter, for rewarded ads: load() initializes the SDK,
 * loadAd() records the callback, clears expired and starts a request whose listener also forwards
 * the reward, and show() plays the ad only if it is loaded and not expired.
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
import com.renlarix.sdk.RenlaRixRewardedAd
import java.lang.ref.WeakReference

/**
 * Rewarded RenlaRix adapter. load() initializes the SDK, loadAd() requests the ad and show()
 * presents it.
 */
class RenlaRixRewardedAdapter(placements: Map<*, *>) :
    AdFormatAdapter {
    /**
     * Built lazily on the first loadAd call from the constructor's placements.
     */
    private val adConfig: Lazy<RenlaRixPlacementData> =
        lazy { PlacementDataProvider.buildRenlaRixPlacementData(placements) }
    private var ad: RenlaRixRewardedAd? = null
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
        // Reset for every request, otherwise an expiry left from an earlier ad would make show()
        // refuse this one.
        expired = false
        val config = RenlaRixRewardedAd(activity, adConfig.value.placementId)
        config.setListener(RewardedAdListener2(WeakReference(this)))
        config.loadAd()
        ad = config
    }

    override fun destroy() {
        // Clears the reference only; the SDK ad object gets no destroy call.
        ad = null
        expired = false
    }

    override fun show(activity: Activity) {
        val config = ad
        if (expired) {
            callback?.let { AdLogger.logShowError(2, "RenlaRix rewarded ad has expired", it) }
            return
        }
        // Checked after expiry, so a loaded but expired ad logs code 2 and never plays.
        if (config != null && config._isLoaded()) {
            callback?.onShowing()
            config.showAd()
            return
        }
        callback?.let { AdLogger.logShowError(1, "RenlaRix rewarded ad is not ready", it) }
    }
}
