/*
 * Loads and shows a 50-dp-high Audience Network banner. initialize starts the SDK only when it is
 * not already running. load builds an AdView, attaches a BannerAdListener2 that holds the session
 * weakly, and keeps the view. show hands out that view while it is still valid, and destroy
 * releases both. The placement and payload data are resolved lazily, on first use by load or
 * getBannerSize.
 */
package facebook

import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData

import ads.AppServices
import ads.helpers.AdHelpers
import ads.listener.AdLoadCallback
import ads.model.AdCapabilities
import ads.model.AdData
import ads.model.BannerSize2
import ads.model.BannerSizeAdaptive
import ads.model.BannerSizeStandard
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdLoaderHelper
import ads.state.BannerAdLoader
import ads.state.Initialized
import ads.state.Renderer
import ad.mediation2.AdCallbackDelegate
import app.ads.adapter2.PlacementDataFactory
import app.auth.SplashCallback
import app.facebook2.FacebookPayloadData
import facebook.sdk.FacebookInitListener
import navidad.adapter.SwitchSupplier

import android.app.Activity
import android.view.View

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FacebookBannerAd(
    private val appServices: AppServices,
    val placements: Map<String, String>,
    payload: Map<String, AdData>,
    private val adInfo: AdCapabilities?,
    private val reusable: Boolean,
    private val autoRefresh: Boolean = true
) : BannerAdLoader, AdLoaderHelper {

    /**
     * Set by load and cleared by destroy; show reads it to report errors and the show request.
     */
    private var session: AdCallbackDelegate? = null
    private var adView: AdView? = null
    /**
     * Resolved on the first load and then cached for every later load.
     */
    private val placementDataLazy: Lazy<FacebookPlacementData> =
        lazy(SwitchSupplier(this, 18))
    private val payloadStateLazy: Lazy<FacebookPayloadData> =
        lazy(PlacementDataFactory(11, payload))

    override fun initialize(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback,
        loadCallback: AdLoadCallback
    ) {
        // When the SDK is already initialized, the splash callback gets Initialized directly;
        // otherwise FacebookInitListener reports the outcome later.
        if (AudienceNetworkAds.isInitialized(activity)) {
            splashCallback.invoke(Initialized)
            return
        }
        AudienceNetworkAds
            .buildInitSettings(activity)
            .withInitListener(FacebookInitListener(splashCallback))
            .initialize()
    }

    override suspend fun load(activity: Activity, callback: AdCallback, adContext: AdContext?) {
        // This cast throws ClassCastException for any other AdCallback type, before a view is
        // created.
        session = callback as AdCallbackDelegate
        val adView = AdView(
            activity,
            placementDataLazy.value.placement,
            AdSize.BANNER_HEIGHT_50
        )
        val listener = BannerAdListener2(
            kind = 0,
            listener = WeakReference(session)
        )
        val loadConfig = adView.buildLoadAdConfig()
            .withAdListener(listener)
            .withBid((adContext as? Renderer)?.creative)
            .build()
        adView.loadAd(loadConfig)
        // The view is stored only after loadAd is issued, so a show call before this point sees
        // null and reports the missing-view error.
        this.adView = adView
    }

    override fun isReusable(): Boolean = reusable

    /**
     * After destroy, show returns null and has no callback left to notify.
     */
    override fun destroy() {
        adView?.destroy()
        adView = null
        session = null
    }

    override fun isAutoRefresh(): Boolean = autoRefresh

    override suspend fun prepare(activity: Activity): Any? {
        // ActivityCoroutine is built on the main dispatcher, whatever thread calls this.
        return withContext(Dispatchers.Main) { ActivityCoroutine(activity) }
    }

    override fun getBannerSize(activity: Activity): BannerSize2 {
        val flagConfig = appServices.flagService.settings
        val payloadState = payloadStateLazy.value
        val skipAdaptive = payloadState.disableAdaptiveBanners == true
        // The banner is adaptive only when both flags are on and the payload does not set
        // disableAdaptiveBanners to true, where null counts as not disabled. For example, both
        // flags true with the field null gives BannerSizeAdaptive, while the field set to true
        // gives BannerSizeStandard.
        return if (flagConfig.adaptiveBannersEnabled && flagConfig.smartBannerEnabled && !skipAdaptive) {
            BannerSizeAdaptive
        } else {
            BannerSizeStandard
        }
    }

    override fun getAdCapabilities(): AdCapabilities? = adInfo

    override fun show(): View? {
        val view = adView
        val callback = session
        // A missing view reports error 4, and an expired view reports error 2. Both return null
        // and never report the show request.
        return if (view == null) {
            callback?.let {
                AdHelpers.emitError(4, "Facebook banner ad show failed.", it)
            }
            null
        } else {
            if (!view.isAdInvalidated()) {
                callback?.onShowRequested()
                view
            } else {
                callback?.let {
                    AdHelpers.emitError(2, "Facebook banner ad has expired.", it)
                }
                null
            }
        }
    }
}
