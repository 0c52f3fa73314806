/*
 * Shows a single 320x50 RenlaRix banner. load() only initializes the SDK; loadBanner() stores the
 * callback, destroys any earlier banner and requests a new one with a listener that reports back
 * through callback and expired. show() hands the loaded banner out as the View to display, or
 * reports an error, and destroy() releases it.
 */
package app.zalnedor

import ads.helpers.AdHelpers
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import ad.mediation2.AdCallbackDelegate
import adapter.dorlebex.PlacementDataProvider
import app.auth.SplashCallback
import app.renlarix.RenlaRixInitializer
import app.renlarix.RenlaRixPlacementData
import com.renlarix.sdk.RenlaRixBannerAd
import ads.model.AdData
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import ads.load.AdLoadCallback
import android.app.Activity
import android.view.View
import java.lang.ref.WeakReference

/**
 * RenlaRix banner adapter. BannerAdListener2 writes expired and reads callback, which is why
 * both are visible outside the class.
 */
class RenlaRixBannerAdapter(
    placements: Map<*, *>,
    private val keepAlive: Boolean = false
) : BannerAdapter {
    /**
     * Built on first use, so placement data is parsed only when a banner is actually requested.
     */
    private val adConfig: Lazy<RenlaRixPlacementData> =
        lazy { PlacementDataProvider.buildRenlaRixPlacementData(placements) }
    private var bannerAd: RenlaRixBannerAd? = null
    var callback: AdCallbackDelegate? = null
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

    override suspend fun loadBanner(
        activity: Activity,
        adProps: AdCallback,
        adListener: AdContext
    ) {
        // The callback must be an AdCallbackDelegate; any other AdCallback makes this cast throw.
        callback = adProps as AdCallbackDelegate
        bannerAd?.destroy()
        val config = RenlaRixBannerAd(activity, adConfig.value.placementId, RenlaRixBannerAd.AdSize.BANNER_320x50)
        // With refresh off, each banner comes from one request made here.
        config.setAutorefreshEnabled(false)
        // Weak, so the SDK's listener does not keep this adapter alive.
        config.setListener(BannerAdListener2(WeakReference(this)))
        config.loadAd()
        bannerAd = config
    }

    override fun destroy() {
        bannerAd?.destroy()
        bannerAd = null
        expired = false
    }

    override fun isCallbackEnabled(): Boolean {
        return keepAlive
    }

    fun getBannerMaxSize(
        activity: Activity
    ): BannerSize2 {
        return BannerSizeStandard
    }

    override fun getBannerSize(
        activity: Activity
    ): BannerSize2 {
        return BannerSizeStandard
    }

    override fun show(): View? {
        val ad = bannerAd
        // Expiry is checked first, so an expired banner is refused even if the SDK still reports
        // it loaded; code 2 marks expiry, 1 marks not ready.
        if (expired) {
            callback?.let { AdHelpers.emitError(2, "RenlaRix banner ad has expired", it) }
            return null
        }
        if (ad != null && ad._isLoaded()) {
            callback?.onShowing()
            return ad
        }
        callback?.let { AdHelpers.emitError(1, "RenlaRix banner ad is not ready", it) }
        return null
    }
}
