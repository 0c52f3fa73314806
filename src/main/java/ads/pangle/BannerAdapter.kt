/*
 * Loads and shows header-bidding Pangle banners. loadAd2 initializes the Pangle SDK, and
 * showAdSuspend stores the event callback and requests a banner from the bid string. A
 * BannerLoadListener then writes the loaded ad into bannerAd and reports through that callback.
 * show hands out the banner view, and destroy2 releases the ad.
 */
package ads.pangle

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adError.AdError as AdError2
import adError.AdErrorCode
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.InitSuccess
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.CreativeApi
import ads.model.LegislationData
import ads.placement.PlacementConfig
import ads.placement.PlacementData
import ads.startup.InitCallback
import ads.startup.InitStarting
import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.dorlebex.DorlebexDataSupplier
import ads.AppServices
import app.media.util.AppUtils
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import java.lang.ref.WeakReference

internal class BannerAdapter(
    private val creativeApi: CreativeApi,
    private val adaptive: Boolean,
    private val appServices: AppServices,
    placements: Map<*, *>
) : InterstitialAd2, AdNetworkProvider {

    override suspend fun initialize3(context: Context): Map<String, Any> =
        BiddingTokenProvider.getBidderInfo(context)

    override suspend fun showAdSuspend(
        activity: Activity,
        callback: AdEventHandler,
        adRequest: AdLoadParams
    ) {
        // The cast throws if the handler is not an AdEventCallback; it is stored first so the load
        // listener and show can report to it.
        this.callback = callback as AdEventCallback
        val adString = (adRequest as? AdRequestWithId)?.bid
        // Without a bid string there is nothing to load, so the request fails at once as no fill.
        if (adString == null) {
            callback.onLoadFailed(AdError2(AdErrorCode.NO_FILL, "Pangle hb banner returned no fill"))
            return
        }
        val overrideAdaptive = placementConfig.adaptiveOverride
        val config = appServices.flagService.settings
        // The adaptive size needs both flags on and no placement override; for example, adaptive
        // banners enabled but smart banners off falls back to 320 by 50.
        val bannerSize = if (config.adaptiveBannersEnabled && config.smartBannerEnabled && !overrideAdaptive) {
            PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity,
                AppUtils.pxToDp(AppServices.getUsableWidth(activity))
            )
        } else {
            PAGBannerSize.BANNER_W_320_H_50
        }
        val bannerRequest = PAGBannerRequest(bannerSize)
        bannerRequest.setAdString(adString)
        // The listener holds the adapter only weakly, so a pending load does not keep a discarded
        // adapter alive; the result arrives later through the listener.
        PAGBannerAd.loadAd(placementData.value.placementId, bannerRequest, BannerLoadListener(WeakReference(this)))
    }

    internal var bannerAd: PAGBannerAd? = null

    /**
     * Applies the same size rules as showAdSuspend and returns MAX_ADAPTIVE with that height and
     * width written into it.
     */
    override fun createView(activity: Activity): AdSize2? {
        val overrideAdaptive = placementConfig.adaptiveOverride
        val config = appServices.flagService.settings
        val bannerSize = if (config.adaptiveBannersEnabled && config.smartBannerEnabled && !overrideAdaptive) {
            PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity,
                AppUtils.pxToDp(AppServices.getUsableWidth(activity))
            )
        } else {
            PAGBannerSize.BANNER_W_320_H_50
        }
        return AdSize2.MAX_ADAPTIVE.apply {
            height = bannerSize.height
            width = bannerSize.width
        }
    }

    override val info = creativeApi

    override fun isReady2(): Boolean = adaptive

    override fun destroy2() {
        bannerAd?.destroy()
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        initHandler: ResumeHandler,
        callback: CallbackAction
    ) {
        val data = placementData.value
        // InitStarting is reported before either branch, so callers see it even when the SDK is
        // already up.
        callback.invoke(InitStarting)
        // An initialized SDK resumes the handler straight away; otherwise InitCallback resumes it
        // when init finishes.
        if (PAGSdk.isInitSuccess()) {
            initHandler.invoke(InitSuccess)
        } else {
            val config = PAGConfig.Builder()
                .appId(data.appId)
                .build()
            PAGSdk.init(activity, config, InitCallback(initHandler))
        }
    }

    override fun show(): View? {
        bannerAd?.let {
            // onShown fires as soon as an ad is held, before the view is checked, so it is
            // reported even when the view turns out null.
            callback?.onShown()
            val bannerView = it.bannerView
            if (bannerView != null) {
                return bannerView
            }
        }
        callback?.let {
            com.mbridge.msdk.config.component.base.e_2.n(1, "Pangle failed to show hb banner ad. View was empty.", it)
        }
        return null
    }

    /**
     * Resolved on first use, in showAdSuspend or loadAd2, not at construction.
     */
    private val placementData: Lazy<PlacementData> = lazy(DorlebexDataSupplier(28, placements))

    /**
     * Set only by showAdSuspend; the load listeners read it, and it stays null until a load
     * starts.
     */
    internal var callback: AdEventCallback? = null
        private set

    private val placementConfig = PlacementConfig.parse(placements)
}
