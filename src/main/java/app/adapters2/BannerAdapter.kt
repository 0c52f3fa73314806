/*
 * Shows an AppLovin MAX banner through the app's BannerAdAdapter contract. load only starts SDK
 * initialization, using the sdk key from the placement data. loadBanner needs a
 * TailMediationPayload: it builds a MaxAdView for the placement's zone, wires in a
 * BannerAdListener2 that writes back into loadedAd and the stored callback, and requests one ad.
 * show hands out that view once it exists, and destroy releases it. getBannerSize reads the
 * adaptive flag set by loadBanner, so it reflects the most recent loadBanner call.
 */
package app.adapters2

import android.app.Activity
import android.view.View
import app.adformat.AdData
import app.adformat.AdaptiveBannerSize
import app.adformat.BannerSize
import app.adformat.StandardBannerSize
import app.applovin.ApplovinInitData
import app.auth.SplashCallback
import ad.mediation2.AdCallbackDelegate
import app.errors.AdError
import app.errors.AdErrorCode
import app.loading.AdLoadCallback
import app.lookup.PlacementsLookup
import ads.state.AdCallback
import app.mediation.BannerAdAdapter
import app.mediation.LoadPayload
import app.mediation.TailMediationPayload
import app.placement.PlacementData
import app.reporting.AdFailures
import ads.AppServices
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.mediation.ads.MaxAdView
import java.lang.ref.WeakReference
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.Objects

class BannerAdapter(
    private val appServices: AppServices,
    placements: Map<*, *>,
    private val enabled: Boolean,
    private val autoRefresh: Boolean = true,
) : BannerAdAdapter {
    /**
     * Resolved from the raw placements map on first access, then cast to PlacementData wherever it
     * is used.
     */
    val placementsLazy by lazy(
        PlacementsLookup(14, placements),
    )
    /**
     * Written by BannerAdListener2 each time MAX reports a successful load.
     */
    var loadedAd: MaxAd? = null
    var adView: MaxAdView? = null
    /**
     * Stored by loadBanner so the listener and show can report events; it stays null until a valid
     * payload arrives, and while null, show's failure report is skipped.
     */
    var callback: AdCallbackDelegate? = null
    /**
     * Taken from the payload's rendering settings; it drives both the MaxAdView configuration and
     * getBannerSize, and stays false until the first valid loadBanner.
     */
    var adaptive = false

    override fun load(
        activity: Activity,
        data: AdData,
        config: SplashCallback?,
        listener: AdLoadCallback?,
    ) {
        // Initialization only: the placement's sdk key, the activity, the enabled flag as isIba,
        // and the services go to AutoNewsAd together with the listener and splash config.
        AutoNewsAd.initialize(
            ApplovinInitData(
                sdkKey = (placementsLazy as PlacementData).sdkKey,
                activity = activity,
                isIba = enabled,
                appServices = appServices,
            ), listener, config,
        )
    }

    override suspend fun loadBanner(
        activity: Activity,
        ad: AdCallback,
        context: LoadPayload,
    ) {
        // Any other payload type fails at once with SDK_INVALID_REQUEST, and no view is created.
        if (context is TailMediationPayload) {
            // This cast throws ClassCastException if the caller passes any other AdCallback
            // implementation.
            val bannerCallback = ad as AdCallbackDelegate
            callback = bannerCallback
            adaptive = context.renderingSettings.adaptive
            val priceMultiplier =
                context.tailMediationAdjustmentFactor
            val providerCourse = context.tailMediationScore
            if (providerCourse != null) {
                // A missing adjustment factor counts as 1.0, so a score of 2.0 with factor 1.5
                // gives 3.0, and a score of 2.0 with no factor stays 2.0.
                val actualCourse = (priceMultiplier ?: 1.0).toDouble() * providerCourse
                if (actualCourse != 0.0) {
                    (DecimalFormat("#.####", DecimalFormatSymbols(Locale.ENGLISH)).apply {
                        roundingMode = RoundingMode.HALF_DOWN
                    }).format(actualCourse)
                }
            }
            providerCourse?.apply {
                if (this != 0.0) {
                    DecimalFormat("#.####", DecimalFormatSymbols(Locale.ENGLISH)).apply {
                        roundingMode = RoundingMode.HALF_DOWN
                    }.format(this)
                }
            }
            val placement = placementsLazy as PlacementData
            val isAdaptive = adaptive
            // Anchored adaptive sizing is used only when the payload asks for adaptive; otherwise
            // the adaptive type is NONE.
            val configuration = MaxAdViewConfiguration.builder().setAdaptiveType(
                if (isAdaptive)
                    MaxAdViewConfiguration.AdaptiveType.ANCHORED
                else MaxAdViewConfiguration.AdaptiveType.NONE,
            ).build()
            // Adaptive views are built from the zone id and configuration alone, while
            // non-adaptive ones also name MaxAdFormat.BANNER.
            adView =
                (if (isAdaptive) {
                    MaxAdView(placement.zoneId, configuration)
                } else {
                    MaxAdView(placement.zoneId, MaxAdFormat.BANNER, configuration)
                }).apply {
                    // The listener reaches this adapter only through a WeakReference, so the view
                    // does not keep the adapter alive, and events that arrive after it is
                    // collected are dropped.
                    setListener(
                        BannerAdListener2(ownerRef = WeakReference(this@BannerAdapter)),
                    )
                    setAdReviewListener(
                        AutoNewsAd.adReviewListener,
                    )
                    // The revenue listener is built with the same banner callback that load and
                    // show events use.
                    setRevenueListener(
                        com.unity3d.ads.adplayer.a_2(
                            com.moloco.sdk.internal.publisher.nativead.ui.g_2(bannerCallback, 24),
                            6
                        ),
                    )
                    // Precaching is switched off for this view only when the placement disables
                    // caching; pausing auto refresh immediately is always allowed.
                    if (placement.caching.not())
                        setExtraParameter("disable_precache", "true")
                    setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                    // Each third-party response entry becomes a local extra parameter; keys must
                    // be Strings or the cast throws.
                    context.thirdPartyAdResponse?.forEach {
                        Objects.toString(it.key)
                        Objects.toString(it.value)
                        this.setLocalExtraParameter(it.key as String, it.value)
                    }
                    // When a score exists, score times factor is sent as a string extra parameter,
                    // so 2.0 with factor 1.5 is sent as "3.0".
                    providerCourse?.apply {
                        setExtraParameter(
                            "jC7Fp",
                            ((priceMultiplier ?: 1.0).toDouble() * this).toString(),
                        )
                    }
                    // Auto refresh is stopped before the single loadAd call, so this call requests
                    // one ad.
                    this.stopAutoRefresh()
                    this.loadAd()
                }
        } else (ad as AdCallbackDelegate).onLoadFailed(
            AdError(
                AdErrorCode.SDK_INVALID_REQUEST,
                "Incorrect loading payload",
            ),
        )
    }

    /**
     * Clearing adView makes any later show call report the banner as not ready.
     */
    override fun destroy() {
        adView?.destroy()
        adView = null
    }

    override fun isAutoRefresh(): Boolean = autoRefresh
    /**
     * When adaptive, the size comes from MAX's adaptive banner size for this activity; otherwise
     * it is the standard size.
     */
    override fun getBannerSize(activity: Activity): BannerSize =
        if (adaptive) MaxAdFormat.BANNER.getAdaptiveSize(
            activity,
        ).let {
            AdaptiveBannerSize(
                it.width,
                it.height,
            )
        }
        else StandardBannerSize

    /**
     * The view is returned as soon as it exists, even before onLoaded, and onShow is reported
     * first; without a view, the failure goes through AdFailures only if a callback was stored.
     */
    override fun show(): View? {
        if (adView != null) {
            callback?.onShow()
            return adView
        }
        callback?.let {
            AdFailures.notifyShowFailed(1, "Applovin max banner ad not ready to show", it)
        }
        return null
    }
}
