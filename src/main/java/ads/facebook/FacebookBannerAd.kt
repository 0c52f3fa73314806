/*
 * Wraps an Audience Network banner behind the BannerAdapter contract: initialize starts the SDK if
 * needed, loadAd builds an AdView and starts loading it, show hands that view to the caller, and
 * destroy releases it. show depends on loadAd having run first, because it reads the bannerView
 * and adEventListener fields that loadAd stores. destroy clears both fields, so a later show
 * returns null. getBannerSize stands apart from this path and combines remote flags with the
 * payload.
 */
package ads.facebook

import ads.AppServices
import ad.mediation2.AdCallbackDelegate as BannerAdCallback
import loading.AdLoadCallback
import ads.helpers.AdHelpers
import ads.initialization.FacebookInitListener
import ads.model.AdData
import ads.model.BannerSize
import ads.model.AnchoredAdaptive
import ads.model.BannerSizeStandard
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import ads.state.Initialized
import app.auth.SplashCallback
import app.facebook2.FacebookPayloadData
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import facebook.BannerAdListener2
import android.app.Activity
import android.view.View
import java.lang.ref.WeakReference

open class FacebookBannerAd(
    placements: Map<String, String>,
    payload: Map<String, Any?>,
    private val appServices: AppServices,
    private val closable: Boolean = true
) : BannerAdapter {

    /**
     * Both maps are parsed on first use: placements on the first loadAd, payload on the first
     * getBannerSize.
     */
    private val placementData: Lazy<FacebookPlacementData> = lazy { FacebookPlacementData.fromMap(placements) }
    private val payloadData: Lazy<FacebookPayloadData> = lazy { FacebookPayloadData.fromMap(payload) }

    // instance properties
    private var bannerView: AdView? = null
    private var adEventListener: BannerAdCallback? = null


    override fun initialize(
        activity: Activity,
        data: AdData,
        callback: SplashCallback,
        adLoadCallback: AdLoadCallback?
    ) {
        // If the SDK is already running, the callback gets Initialized at once and no second
        // initialization starts.
        if (AudienceNetworkAds.isInitialized(activity)) {
            callback.invoke(Initialized)
            return
        }
        AudienceNetworkAds.buildInitSettings(activity)
            .withInitListener(FacebookInitListener(callback))
            .initialize()
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, context: AdContext) {

        // The callback must be a BannerAdCallback; any other AdCallback makes this cast throw
        // ClassCastException.
        adEventListener = callback as BannerAdCallback

        val placement = placementData.value.placement
        AdView(activity, placement, AdSize.BANNER_HEIGHT_50).apply {
            // The SDK listener holds the callback only weakly, so the view does not keep it alive
            // once destroy drops adEventListener.
            val adListener = BannerAdListener2(
                1,
                WeakReference(adEventListener)
            )

            val loadAdConfig = buildLoadAdConfig()
                .withAdListener(adListener)
                .build()

            loadAd(loadAdConfig)
            // The view is stored as soon as loading starts, so show can return it before the load
            // finishes; show checks for expiry.
            bannerView = this
        }
    }

    override fun destroy() {
        bannerView?.destroy()
        bannerView = null
        adEventListener = null
    }

    fun isClosable() = closable

    override fun getBannerSize(activity: Activity): BannerSize {

        val adaptiveBanners = appServices.flagService.settings.adaptiveBannersEnabled &&
                appServices.flagService.settings.smartBannerEnabled

        // Only an explicit true turns adaptive off, while null or false leave it on. Example: with
        // both flags on, a null payload value gives AnchoredAdaptive and a true value gives
        // BannerSizeStandard.
        val payloadDisableAdaptiveStatus = (payloadData.value.disableAdaptiveBanners == true)

        return if (adaptiveBanners && !payloadDisableAdaptiveStatus) {
            AnchoredAdaptive()
        } else {
            BannerSizeStandard
        }
    }

    override fun show(): View? = with(bannerView) {
        // The listener is read once, so every branch reports to the same snapshot.
        val listener = adEventListener
        when {
            this != null -> {
                if (isAdInvalidated) {
                    listener?.let { AdHelpers.emitError(2, "Facebook banner ad has expired.", it) }
                    null
                } else {
                    listener?.onShown()
                    this
                }
            }

            else -> {
                // A missing view returns null, and error code 4 is emitted only when a listener is
                // still set.
                listener?.let { AdHelpers.emitError(4, "Facebook banner ad show failed.", it) }
                null
            }

        }
    }
}
