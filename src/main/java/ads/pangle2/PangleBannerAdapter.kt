/*
 * Loads and shows Pangle banner ads for the mediation layer. loadAd2 first reports PangleSdkInfo
 * and makes sure the Pangle SDK is initialized, then signals readiness through resumeHandler.
 * showAdSuspend stores the listener and requests a banner sized from feature flags and config.
 * PangleBannerLoadListener writes the loaded ad back into bannerAd and notifies the stored
 * callback, and show attaches an interaction listener and returns the banner view. The load
 * listener holds this adapter weakly, so a pending load does not keep a discarded adapter alive.
 */
package ads.pangle2

import ads.model.AdSize2
import ads.model.LegislationData

import android.app.Activity
import android.view.View

import callbacks.BannerAdCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

import java.lang.ref.WeakReference

import ad.adapter.AdEventCallback
import ads.api.AdLoadParams
import mediation.BannerAdapter
import ads.api.InitSuccess

import pangle.PangleInitCallback
import pangle.PangleSdkInfo

import pangledata.PangleConfig
import pangledata.PlacementData

import ads.AppServices

import ui.ViewAdapter

import units.DisplayUnits

class PangleBannerAdapter(
    val appServices: AppServices,
    placements: Map<*, *>
) : BannerAdapter, ViewAdapter {
    /**
     * Source of the placement id used for loading and the app id used for SDK init.
     */
    val placementData = PlacementData.fromPlacements(placements)
    /**
     * Filled in by PangleBannerLoadListener on a successful load; while it is null, show treats
     * the banner as not ready.
     */
    var bannerAd: PAGBannerAd? = null
    /**
     * Set in showAdSuspend and cleared in destroy2, so load results arriving after destroy2 find
     * no callback and are dropped.
     */
    var callback: BannerAdCallback? = null
    val config = PangleConfig.fromPlacements(placements)
    override suspend fun showAdSuspend(
        activity: Activity,
        listener: AdEventCallback,
        params: AdLoadParams
    ) {
        // The cast throws ClassCastException if the mediation layer passes an AdEventCallback that
        // is not a BannerAdCallback.
        callback = listener as BannerAdCallback
        val unit = placementData.placementId
        // Adaptive sizing needs both flags on and the placement config not disabling it; if any
        // check fails, the fixed 320x50 size is used.
        val orientation =
            if (appServices.flagService.settings.adaptiveBannersEnabled &&
                appServices.flagService.settings.smartBannerEnabled &&
                !config.disableAdaptiveBanner
            ) {
                // The width passed is the activity's usable width rounded to an Int by
                // DisplayUnits.
                PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    activity,
                    DisplayUnits.roundToInt(AppServices.getUsableWidth(activity))
                )
            } else {
                PAGBannerSize.BANNER_W_320_H_50
            }

        PAGBannerAd.loadAd(unit, PAGBannerRequest(orientation), PangleBannerLoadListener(WeakReference(this)))
    }

    /**
     * Makes the same size choice as showAdSuspend, so the reported view size matches the requested
     * banner as long as flags and config do not change in between.
     */
    override fun createView(activity: Activity): AdSize2 {
        val orientation =
            if (appServices.flagService.settings.adaptiveBannersEnabled &&
                appServices.flagService.settings.smartBannerEnabled &&
                !config.disableAdaptiveBanner
            ) {
                PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    activity,
                    DisplayUnits.roundToInt(AppServices.getUsableWidth(activity))
                )
            } else {
                PAGBannerSize.BANNER_W_320_H_50
            }

        // Writes into the shared AdSize2.MAX_ADAPTIVE instance, so every holder of that object
        // sees the most recently computed dimensions.
        AdSize2.MAX_ADAPTIVE.height = orientation.height
        AdSize2.MAX_ADAPTIVE.width = orientation.width
        return AdSize2.MAX_ADAPTIVE
    }

    override fun destroy2() {
        bannerAd?.destroy()
        callback = null
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        resumeHandler: ResumeHandler,
        callbackAction: CallbackAction
    ) {
        val data = placementData
        // The SDK info is reported before initialization, whether or not the SDK is already up.
        callbackAction(PangleSdkInfo)
        // If an earlier adapter already initialized the SDK, resumeHandler is called at once;
        // otherwise PangleInitCallback calls it when init finishes.
        if (PAGSdk.isInitSuccess()) {
            resumeHandler(InitSuccess)
        } else {
            val adConfig = PAGConfig.Builder().appId(data.appId).build()
            PAGSdk.init(activity, adConfig, PangleInitCallback(resumeHandler))
        }

    }

    /**
     * Returns null when no banner has loaded yet, after reporting the failure to the callback if
     * one is set.
     */
    override fun show(): View? {
        val bannerAdRef = bannerAd
        if (bannerAdRef == null) {
            callback?.let {
                com.mbridge.msdk.config.component.base.e_2.n(
                    3, "Pangle failed to show ad. No banner ad was ready.", it
                )
            }
            return null
        } else {
            // The interaction listener gets a weak reference to the current callback, so
            // interaction events stop reaching it once it is collected.
            bannerAdRef.setAdInteractionListener(PangleBannerInteraction(WeakReference(this@PangleBannerAdapter.callback)))
            callback?.g()
            return bannerAdRef.bannerView
        }
    }
}
