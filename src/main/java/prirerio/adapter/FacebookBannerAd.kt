/*
 * Facebook Audience Network banner controller. loadAd2 only ensures the SDK is initialized,
 * showAdSuspend creates an AdView and starts loading it, and show hands that view to the host.
 * createView picks the size reported to the host from feature flags and per-unit config. The
 * callback and view are set by showAdSuspend and cleared by destroy2, so calling show before
 * showAdSuspend or after destroy2 reports a failure and returns null.
 */
package prirerio.adapter

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adinit.SdkInitListener
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InitSuccess
import ads.api.InterstitialAd2
import ads.applovin.PlacementDataProvider
import ads.model.AdSize2
import ads.model.LegislationData
import android.app.Activity
import android.view.View
import app.ads.facebook.FacebookBannerListener
import ads.AppServices
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import facebook.FacebookPayloadData
import java.lang.ref.WeakReference
import util.LazyFactory

internal class FacebookBannerAd(
    private val appServices: AppServices,
    unitData: Map<*, *>,
    adConfig: Map<*, *>,
) : InterstitialAd2 {

    /**
     * Readable from outside but written only here. Null before showAdSuspend and after destroy2.
     */
    var bannerView: AdView? = null
        private set

    /**
     * Both lazy values are built on first access and cast at use. A provider yielding another type
     * throws at that point.
     */
    private val placementData = LazyFactory.create(PlacementDataProvider(17, unitData))
    private val adConfigLazy = LazyFactory.create(PlacementDataProvider(18, adConfig))

    private var callback: AdEventCallback? = null

    /**
     * Reports InitSuccess synchronously if the SDK is already up. Otherwise it starts
     * initialization and SdkInitListener reports to adInfo later. layoutParams and adConfig are
     * unused.
     */
    override fun loadAd2(activity: Activity, layoutParams: LegislationData, adInfo: ResumeHandler, adConfig: CallbackAction) {
        if (AudienceNetworkAds.isInitialized(activity)) {
            adInfo.invoke(InitSuccess)
        } else {
            AudienceNetworkAds
                .buildInitSettings(activity)
                .withInitListener(SdkInitListener(adInfo))
                .initialize()
        }
    }

    override fun createView(activity: Activity): AdSize2 {
        val settings = appServices.flagService.settings
        // Adaptive stays allowed unless the config sets disableAdaptiveBanners to true; null
        // counts as allowed.
        val adaptiveBannersEnabled = (adConfigLazy.value as FacebookPayloadData).disableAdaptiveBanners != true

        // Both global flags and the per-unit setting must allow it. The adaptive size then takes
        // the height of the SDK's BANNER_HEIGHT_50 size.
        return if (settings.smartBannerEnabled && settings.adaptiveBannersEnabled && adaptiveBannersEnabled) {
            AdSize2.MAX_ADAPTIVE
                .apply { height = AdSize.BANNER_HEIGHT_50.height }
        } else {
            AdSize2.NORMAL
        }
    }

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, input: AdLoadParams) {
        // Throws if the host passes a handler that is not an AdEventCallback.
        this.callback = callback as AdEventCallback
        // The view is created at BANNER_HEIGHT_50 for the parsed placement, and loading starts at
        // once.
        bannerView = AdView(
            activity,
            (placementData.value as FacebookPlacementData).placement,
            AdSize.BANNER_HEIGHT_50,
        ).also {
            // The listener holds the callback only weakly, so it does not keep the callback alive
            // after destroy2 clears the field.
            it.loadAd(
                it.buildLoadAdConfig()
                    .withAdListener(FacebookBannerListener(1, WeakReference(this.callback)))
                    .build(),
            )
        }
    }


    // Failures are reported to the callback with code 4 (no ad) or 2 (expired ad).
    override fun show(): View? =
        bannerView.takeIf {
            // A null view means showAdSuspend has not run or destroy2 has cleared it.
            if (it == null) {
                callback?.let { listener -> e_2.n(4, "Facebook banner ad show failed.", listener) }
                false
            } else if (it.isAdInvalidated) {
                callback?.let { listener -> e_2.n(2, "Facebook banner ad has expired.", listener) }
                false
            } else {
                true
            }
        }?.apply {
            // onShown fires only when a view is returned.
            callback?.onShown()
        }

    /**
     * Destroys the SDK view before dropping the references. A later show then takes the null-view
     * path.
     */
    override fun destroy2() {
        bannerView?.destroy()
        bannerView = null
        callback = null
    }
}
