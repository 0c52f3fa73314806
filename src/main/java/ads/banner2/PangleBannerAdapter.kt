/*
 * Loads and shows Pangle banner ads. initialize makes sure the Pangle SDK is running, loadAd picks
 * a banner size and starts a load, and show hands out the loaded view. BannerLoadListener writes
 * bannerAd and reports through callback, so these two fields are the state shared with it. loadAd
 * must finish successfully before show, or show only reports a failure. The listener holds this
 * adapter weakly, so a collected adapter drops a late result.
 */
package ads.banner2

import ads.AppServices
import ads.helpers.AdHelpers
import ads.model.AdData
import ads.model.BannerSize
import ads.model.BannerSizeFixed
import ads.model.BannerSizeStandard
import ads.placement.PlacementDataParser
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import ads.state.Initialized
import ad.mediation2.AdCallbackDelegate
import app.auth.SplashCallback
import app.pangle.ConsentUpdater
import app.pangle.PangleInitCallback
import app.core.Closeables
import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import java.lang.ref.WeakReference
import loading.AdLoadCallback

class PangleBannerAdapter(
    placements: Map<*, *>,
    appServices: AppServices,
    private val _isRefreshable: Boolean = true,
) : BannerAdapter {
    /**
     * Parsed once at construction; it supplies appId for SDK init and placementId for every load.
     */
    private val placementData = PlacementDataParser.parse(placements)
    internal var bannerAd: PAGBannerAd? = null
    /**
     * Set by loadAd and cleared by destroy. While it is null, load results and show failures reach
     * nobody.
     */
    internal var callback: AdCallbackDelegate? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        callback: SplashCallback,
        loadCallback: AdLoadCallback,
    ) {
        // The consent updater is handed over on every call, before the SDK's init state is
        // checked.
        loadCallback(ConsentUpdater)
        // An SDK that is already up answers Initialized at once. Otherwise init runs with this
        // placement's appId and debug logging off, and PangleInitCallback reports the outcome to
        // callback.
        if (PAGSdk.isInitSuccess()) {
            callback(Initialized)
        } else {
            PAGSdk.init(
                activity,
                PAGConfig.Builder().appId(placementData.appId).debugLog(false).build(),
                PangleInitCallback(callback)
            )
        }
    }

    override suspend fun loadAd(
        activity: Activity,
        adCallback: AdCallback,
        adContext: AdContext?,
    ) {
        // The cast throws ClassCastException if the caller passes any other kind of AdCallback.
        callback = adCallback as AdCallbackDelegate
        // Only an explicit true enables adaptive sizing; a null context, null settings or false
        // all fall back to 320x50.
        val useAdaptive = adContext?.renderingSettings?.adaptiveSizeAllowed == true
        val size = if (useAdaptive) {
            // The adaptive height is computed from the usable screen width, converted to dp.
            PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity,
                Closeables.toDp(AppServices.getUsableWidth(activity))
            )
        } else {
            PAGBannerSize.BANNER_W_320_H_50
        }
        PAGBannerAd.loadAd(
            placementData.placementId,
            PAGBannerRequest(size),
            BannerLoadListener(WeakReference(this))
        )
    }

    /**
     * The callback is cleared so that a load still in flight is not reported after teardown.
     */
    override fun destroy() {
        bannerAd?.destroy()
        bannerAd = null
        callback = null
    }

    /**
     * A constructor flag that defaults to true. BannerAdFactory never sets it, so the banners it
     * builds are refreshable.
     */
    override fun isRefreshable() = this._isRefreshable

    /**
     * Before a load completes this is BannerSizeStandard; afterwards it is the loaded ad's own
     * width and height.
     */
    override fun getBannerSize(activity: Activity): BannerSize =
        bannerAd?.bannerSize?.let { BannerSizeFixed(it.width, it.height) }
            ?: BannerSizeStandard

    override fun show(): View? {
        val ad = bannerAd
        return if (ad != null) {
            // The interaction listener is attached on every show and holds callback weakly.
            // onAdShowing fires before the view is returned for placement.
            ad.setAdInteractionListener(BannerAdListener2(WeakReference(callback)))
            callback?.onShowRequested()
            ad.bannerView
        } else {
            // Without a stored callback the failure goes unreported, and null is still returned.
            callback?.let {
                AdHelpers.emitError(3, "Pangle failed to show ad. No banner ad was ready.", it)
            }
            null
        }
    }
}
