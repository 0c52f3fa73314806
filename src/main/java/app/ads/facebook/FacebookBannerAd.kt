/*
 * Connects a Facebook Audience Network AdView to the mediation interfaces for 50-dp banners.
 * loadAd2 makes sure the Audience Network SDK is initialized, and showAdSuspend builds an AdView
 * for the parsed placement and starts loading it. show hands out the stored view only once it
 * exists and has not been invalidated. SDK callbacks reach the handler only through a weak
 * reference held by FacebookBannerListener, while this class holds the handler strongly until
 * destroy2 clears both fields.
 */
package app.ads.facebook

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.InitSuccess
import ads.api.InterstitialAd2
import ads.applovin.PlacementDataProvider
import adinit.SdkInitListener
import ads.model.AdSize2
import ads.model.CreativeApi
import ads.model.LegislationData
import android.app.Activity
import android.content.Context
import android.view.View
import ads.AppServices
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BidderTokenProvider
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import facebook.FacebookPayloadData
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.LazyFactory

class FacebookBannerAd(
    private val appServices: AppServices,
    val placements: Map<String?, Any?>,
    networkConfiguration: Map<String?, Any?>?
) : InterstitialAd2, AdNetworkProvider {
    private var adView: AdView? = null
    private var callback: AdEventCallback? = null
    /**
     * Both settings objects are parsed from their maps lazily, on first use of value, and each is
     * cast to a Facebook data type where it is read.
     */
    private val placementData = LazyFactory.create(PlacementDataProvider(17, placements))
    private val adSettings =
        LazyFactory.create(PlacementDataProvider(14, networkConfiguration))

    // The token lookup blocks, so it runs off the main thread.
    override suspend fun initialize3(context: Context): String? =
        withContext(Dispatchers.IO) { BidderTokenProvider.getBidderToken(context) }

    override suspend fun showAdSuspend(
        activity: Activity,
        handler: AdEventHandler,
        request: AdLoadParams
    ) {
        // Throws ClassCastException if the handler is not an AdEventCallback; the field is kept so
        // that show can report to the same handler later.
        callback = handler as AdEventCallback
        val view = AdView(
            activity,
            (placementData.value as FacebookPlacementData).placement,
            AdSize.BANNER_HEIGHT_50
        )
        // A bid is attached only for AdRequestWithId requests, so any other request passes null to
        // withBid.
        view.loadAd(
            view.buildLoadAdConfig()
                .withAdListener(FacebookBannerListener(0, WeakReference(callback)))
                .withBid(if (request is AdRequestWithId) request.bid else null).build()
        )
        // The view is stored only after loading has started, so show returns null until this line
        // runs.
        this.adView = view
    }


    override fun isReady2(): Boolean {
        return false
    }

    /**
     * Returns MAX_ADAPTIVE with its height set to the 50-dp banner height only when both banner
     * flags are on and the payload does not set disableAdaptiveBanners to true; a null value there
     * counts as allowed. For example, both flags true with disableAdaptiveBanners null gives
     * MAX_ADAPTIVE, while disableAdaptiveBanners true, or either flag false, gives NORMAL.
     */
    override fun createView(activity: Activity): AdSize2 =
        if (
            appServices.flagService.settings.smartBannerEnabled
            && appServices.flagService.settings.adaptiveBannersEnabled
            && (adSettings.value as FacebookPayloadData).disableAdaptiveBanners != true
        )
            AdSize2.MAX_ADAPTIVE.also {
                it.height = AdSize.BANNER_HEIGHT_50.height
            }
        else
            AdSize2.NORMAL

    /**
     * After this runs, show takes its null-view branch, and this class no longer holds the handler
     * strongly.
     */
    override fun destroy2() {
        adView?.destroy()
        adView = null
        callback = null
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        onResume: ResumeHandler,
        onAction: CallbackAction?
    ) {
        // Resumes at once when the SDK is already initialized; otherwise SdkInitListener wraps
        // onResume so that it receives the result of initialization.
        if (AudienceNetworkAds.isInitialized(activity)) {
            onResume(InitSuccess)
        } else {
            AudienceNetworkAds.buildInitSettings(activity).withInitListener(
                SdkInitListener(onResume)
            ).initialize()
        }
    }

    override fun getInfo(): CreativeApi? {
        return null
    }

    /**
     * Checks three cases in order. With no stored view, it passes a failure message and the
     * callback to e_2.n. With an invalidated view, it passes an expiry message instead. Only a
     * valid view triggers onShowStarted and is returned. Both failure branches return null and
     * skip the e_2.n call when no callback is set.
     */
    override fun show(): View? {
        val adView = this.adView
        val callback = this.callback
        return if (adView == null) {
            if (callback != null) {
                e_2.n(
                    4,
                    "Facebook banner ad show failed.",
                    callback
                )
            }
            null
        } else if (adView.isAdInvalidated) {
            if (callback != null) {
                e_2.n(
                    2,
                    "Facebook banner ad has expired.",
                    callback
                )
            }
            null
        } else {
            callback?.onShowStarted()
            adView
        }
    }
}
