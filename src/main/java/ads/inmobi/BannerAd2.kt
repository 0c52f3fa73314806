/*
 * Drives an InMobi banner in two steps. loadAd2 makes sure the InMobi SDK is initialized for the
 * placement's account, and showAdSuspend then builds, sizes, configures and loads the banner view.
 * showAdSuspend also stores the banner and the callback in fields, and show and destroy2 read
 * them. show hands the stored banner to the caller as a View, so it returns null until
 * showAdSuspend has run. destroy2 releases both references.
 */
package ads.inmobi

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.BannerAdController
import ads.api.InitSuccess
import ads.model.AdSize2
import ads.model.LegislationData
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ads.AppServices
import com.inmobi.ads.InMobiBanner
import com.inmobi.sdk.InMobiSdk
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import network.retry.ConsentState
import privacy.ConsentStatus
import privacy.PrivacyRegulation
import sdk.SdkInitListener
import sdk.SdkState
import util.fastLazy
import util.toPx
import java.lang.ref.WeakReference

class BannerAd2(
    appServices: AppServices,
    placements: Map<*, *>,
    hasUserConsent: Boolean
) : BannerAdController {

    private val adExternalDependencies = appServices
    /**
     * Parsed from the placements map on first access only, so loadAd2 and showAdSuspend share one
     * parsed instance.
     */
    private val placementData by fastLazy { InmobiPlacementData.Companion.invoke(placements) }
    private val hasUserConsent: Boolean = hasUserConsent
    /**
     * Set in showAdSuspend and cleared in destroy2; show uses it to signal a start or report a
     * missing banner.
     */
    private var callback: AdEventCallback? = null

    private var banner: InMobiBanner? = null

    /**
     * Always answers the normal size and builds nothing; the banner view is created later in
     * showAdSuspend.
     */
    override fun createView(activity: Activity): AdSize2 {
        return AdSize2.NORMAL
    }

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        onSuccess: ResumeHandler,
        onFailure: CallbackAction
    ) {
        val placementData = placementData
        when {
            // A different key recorded in SdkState makes the else branch run init again with this
            // placement's account key.
            InMobiSdk.isSDKInitialized() && (SdkState.key == placementData.key || SdkState.key == null) -> {
                // SDK already initialized for this account (or no account recorded) - report success immediately
                onSuccess(InitSuccess)
            }

            else -> {
                // initialize the SDK with this placement's account id
                InMobiSdk.init(
                    /* context = */ activity.applicationContext,
                    /* account Id = */ placementData.key,
                    /* consent object = */ null,
                    /* init listener = */ SdkInitListener(
                        placementData,
                        onFailure,
                        onSuccess
                    )
                )
            }
        }
    }

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, adData: AdLoadParams?) {
        this.callback = callback as AdEventCallback
        // A fresh banner is built on every call, bound to the given activity and the placement's
        // id.
        val banner = InMobiBanner(activity, placementData.placement)
        val size = AdSize2.NORMAL
        // AdSize2 dimensions go through toPx so the layout params receive pixel values.
        banner.layoutParams = ViewGroup.LayoutParams(
            /* width = */ size.width.toPx(),
            /* height = */ size.height.toPx(),
        )

        val consentState = adExternalDependencies.legislationService as ConsentState
        // Extras are built only under CCPA: do_not_sell is "0" when the user consented and "1"
        // otherwise, so no consent gives "1". Any other regulation leaves the banner without
        // extras.
        val ccpaExtra = when (consentState.privacyRegulation) {
            PrivacyRegulation.CCPA -> {
                // Age restriction is set on the SDK whenever the consent status is anything other
                // than PASSED.
                InMobiSdk.setIsAgeRestricted(consentState.consentStatus != ConsentStatus.PASSED)
                mapOf("do_not_sell" to (if (hasUserConsent) "0" else "1"))
            }
            else -> null
        }

        if (ccpaExtra != null) {
            banner.setExtras(ccpaExtra)
        }

        // The listener holds the callback weakly, so events stop arriving once nothing else keeps
        // the handler alive.
        banner.setListener(BannerAdListener2(callbackRef = WeakReference(callback)))
        // With auto-refresh off, the banner makes a single request per showAdSuspend call.
        banner.setEnableAutoRefresh(false)
        banner.load()
        this.banner = banner
    }

    override fun destroy2() {
        // runCatching swallows any exception from the SDK's destroy, so both fields are still
        // cleared afterwards.
        runCatching { banner?.destroy() }
        this.banner = null
        this.callback = null
    }

    /**
     * Returns the banner built by showAdSuspend and signals that showing has started. Without a
     * banner, it passes the message and the callback to e_2.n when a callback is set, then returns
     * null.
     */
    override fun show(): View? {
        return banner
            ?.also { callback?.onShowStarted() }
            ?: run {
                callback?.let { e_2.n(1, "Inmobi ad is null", it) }
                null
            }
    }

}
