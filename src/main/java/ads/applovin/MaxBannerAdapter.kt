/*
 * Wraps an AppLovin MAX banner view behind the app's adapter interfaces. initialize starts the SDK
 * with the key from the parsed placement. load builds and configures a MaxAdView, attaches
 * BannerAdListener2 and a revenue listener, and starts the load. show then hands back the built
 * view. The placement and consent payloads are parsed lazily by PlacementDataProvider slots 0 and
 * 1 on first read. The listener writes loadedAd and reads callback, and destroy releases the view.
 */
package ads.applovin

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdLoadPayload
import ads.api.InterstitialAd2
import ads.core.AdapterImpl
import ads.model.AdSize2
import ads.model.LegislationData
import adError.AdError as AdError2
import adError.AdErrorCode
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import ads.AppServices
import applovin.ApplovinInitData
import applovin.payload.ApplovinPayloadData
import applovin2.ApplovinPlacementData
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import java.lang.ref.WeakReference
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class MaxBannerAdapter(
    private val appServices: AppServices,
    placements: Map<String, Any?>,
    consentFlagPayload: Map<String, Any?>?,
    private val debugMode: Boolean,
) : InterstitialAd2,
    AdapterImpl {
    /**
     * Slot 0 parses the placement map into ApplovinPlacementData once, on the first read by either
     * initialize or load.
     */
    private val placementLazy: Lazy<Any?> = lazy(PlacementDataProvider(0, placements))
    /**
     * Slot 1 reads the dAB entry as a strict boolean, so any value other than exactly true or
     * false gives null. createView forces a normal banner only when forceNormalBanner is true.
     */
    private val consentFlagLazy: Lazy<Any?> = lazy(PlacementDataProvider(1, consentFlagPayload))
    var adView: MaxAdView? = null
    /**
     * Set only by load with a valid payload; until then, listener events and show have no callback
     * to report to.
     */
    var callback: AdEventCallback? = null
    var loadedAd: MaxAd? = null

    override suspend fun load(
        activity: Activity,
        eventHandler: AdEventHandler,
        loadParams: AdLoadParams?,
    ) {
        // Any other params type, null included, reports SDK_INVALID_REQUEST instead of loading.
        // Both branches cast the handler to AdEventCallback, so a handler of another type throws
        // ClassCastException.
        if (loadParams is AdLoadPayload) {
            val eventCallback = eventHandler as AdEventCallback
            callback = eventCallback
            loadParams.price?.let { value ->
                val moneyValue = (loadParams.priceMultiplier ?: 1.0) * value
                if (moneyValue != 0.0) {
                    DecimalFormat("#.####", DecimalFormatSymbols(Locale.ENGLISH))
                        .apply {
                            roundingMode = RoundingMode.HALF_DOWN
                        }.format(moneyValue)
                }
            }
            loadParams.price?.takeIf { it != 0.0 }?.let { value ->
                DecimalFormat("#.####", DecimalFormatSymbols(Locale.ENGLISH))
                    .apply {
                        roundingMode = RoundingMode.HALF_DOWN
                    }.format(value)
            }

            val placement = placementLazy.value as ApplovinPlacementData
            val adaptiveSupported = appServices.flagService.settings.adaptiveBannersEnabled

            val view =
                MaxAdView(placement.zoneId).apply {
                    setListener(BannerAdListener2(WeakReference(this@MaxBannerAdapter)))
                    setRevenueListener(LambdaDispatcher(RevenueHandler(eventCallback, 0), 0))
                    // When caching is off for the placement, precaching is disabled through an
                    // extra parameter.
                    if (!placement.caching) setExtraParameter("disable_precache", "true")
                    // Without adaptive support the banner is forced to the fixed format. With it,
                    // the view gets explicit layout params.
                    if (adaptiveSupported.not()) {
                        setExtraParameter("adaptive_banner", "false")
                        setExtraParameter("force_banner", "true")
                    } else {
                        // The adaptive height is in dp and is converted to px. The width is
                        // MATCH_PARENT, so the banner spans the container.
                        val adaptiveHeight =
                            AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).height)
                        setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adaptiveHeight))
                        setExtraParameter("adaptive_banner", "true")
                    }
                    setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                    // Each local extra key is cast to String, so a key of any other type fails the
                    // cast.
                    loadParams.localExtras?.entries?.forEach {
                        val entryKey = it.key
                        val entryValue = it.value
                        entryKey.toString()
                        entryValue.toString()
                        setLocalExtraParameter(
                            it.key as String,
                            it.value,
                        )
                    }
                    // The price is sent multiplied by priceMultiplier, which defaults to 1.0. For
                    // example, a price of 2.5 with a multiplier of 0.5 sends "1.25".
                    loadParams.price?.let {
                        setExtraParameter(
                            "jC7Fp",
                            ((loadParams.priceMultiplier ?: 1.0) * it).toString(),
                        )
                    }
                }
            // Auto-refresh is stopped before the load starts, so refreshing does not begin with
            // this load.
            view.stopAutoRefresh()
            view.loadAd()
            // adView is assigned right after loadAd is called, so show returns the view even
            // before loading completes. show checks only that a view exists.
            adView = view
        } else {
            val adError =
                AdError2(
                    AdErrorCode.SDK_INVALID_REQUEST,
                    "Incorrect loading payload",
                )
            (eventHandler as AdEventCallback).onError(adError)
        }
    }

    /**
     * Returns the view for the caller to attach and reports that showing has started. Without a
     * view it returns null.
     */
    override fun show(): View? {
        val banner = adView
        return if (banner != null) {
            callback?.onShowStarted()
            banner
        } else {
            callback?.let {
                com.mbridge.msdk.config.component.base.e_2.n(1, "Applovin max banner ad not ready to show", it)
            }
            null
        }
    }

    /**
     * Clearing the field makes a later show return null until load runs again.
     */
    override fun destroy() {
        adView?.destroy()
        adView = null
    }

    override fun initialize(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        callbackAction: CallbackAction,
    ) {
        // The SDK key comes from the same lazily parsed placement that load uses, so initialize
        // triggers that parse if it runs first.
        AppLovinSdkHelper.initialize(
            ApplovinInitData(
                key = (placementLazy.value as ApplovinPlacementData).sdkKey,
                activity = activity,
                debugMode = debugMode,
                appServices = appServices,
            ),
            callbackAction,
            resumeHandler,
        )
    }

    /**
     * A normal banner is chosen when the consent payload forces it, or when either the smart or
     * the adaptive banner flag is off. Otherwise the SDK's adaptive size is used.
     */
    override fun createView(activity: Activity): AdSize2 =
        if ((consentFlagLazy.value as ApplovinPayloadData).forceNormalBanner == true) {
            AdSize2.NORMAL
        } else {
            val flagService = appServices.flagService
            val config = flagService.settings
            when {
                config.smartBannerEnabled.not() -> {
                    AdSize2.NORMAL
                }

                config.adaptiveBannersEnabled.not() -> {
                    AdSize2.NORMAL
                }

                else -> {
                    val adSize =
                        MaxAdFormat.BANNER.getAdaptiveSize(activity) ?: MaxAdFormat.BANNER.size
                    // The width and height are written onto the MAX_ADAPTIVE value that is
                    // returned here.
                    AdSize2.MAX_ADAPTIVE.apply {
                        width = adSize.width
                        height = adSize.height
                    }
                }
            }
        }
}
