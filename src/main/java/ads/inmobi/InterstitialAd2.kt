/*
 * Runs an InMobi interstitial in three steps. loadAd2 ensures the SDK is initialized for the
 * placement's account. showAdSuspend then creates the interstitial with its listener and privacy
 * extras and starts loading it, and show displays it only once the SDK reports it ready. The
 * interstitial and the callback live in fields between these calls, and destroy2 clears both.
 * Placement settings are parsed lazily from the placements map.
 */
package ads.inmobi

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.FullscreenAdController
import ads.api.InitSuccess
import ads.model.LegislationData
import android.app.Activity
import ads.AppServices
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.sdk.InMobiSdk
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import network.retry.ConsentState
import privacy.ConsentStatus
import privacy.PrivacyRegulation
import sdk.SdkInitListener
import sdk.SdkState
import util.fastLazy
import java.lang.ref.WeakReference

class InterstitialAd2(
    appServices: AppServices,
    placements: Map<*, *>,
    hasUserConsent: Boolean
) : FullscreenAdController {

    private val adExternalDependencies = appServices
    private val placementData by fastLazy { InmobiPlacementData.Companion.invoke(placements) }
    private val hasUserConsent: Boolean = hasUserConsent
    /**
     * Set in showAdSuspend; show uses it to signal a start or report not-ready.
     */
    private var callback: AdEventHandler? = null

    private var interstitial: InMobiInterstitial? = null

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        onSuccess: ResumeHandler,
        onFailure: CallbackAction
    ) {
        val placementData = placementData

        when {
            // If SdkState holds another account key, the else branch calls init again with this
            // placement's key.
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
        this.callback = callback
        // The listener is attached at construction and holds the callback weakly, so the SDK
        // reference does not keep the handler alive.
        val interstitial = InMobiInterstitial(
            activity,
            placementData.placement,
            InterstitialAdListener2(callbackRef = WeakReference(callback))
        )

        val consentState = adExternalDependencies.legislationService as ConsentState
        val ccpaExtra = when (consentState.privacyRegulation) {
            PrivacyRegulation.CCPA -> {
                // Under CCPA only, age restriction is set when the consent status is not PASSED.
                // do_not_sell is then "0" with consent and "1" without.
                InMobiSdk.setIsAgeRestricted(consentState.consentStatus != ConsentStatus.PASSED)
                mapOf("do_not_sell" to (if (hasUserConsent) "0" else "1"))
            }

            else -> null
        }
        if (ccpaExtra != null) interstitial.setExtras(ccpaExtra)

        // load only starts the request; readiness is checked later through isReady in show.
        interstitial.load()
        this.interstitial = interstitial
    }

    override fun destroy2() {
        // Only the references are dropped; no SDK call is made here.
        this.interstitial = null
        this.callback = null
    }

    /**
     * Shows only when an interstitial exists and isReady is true, then signals the start.
     * Otherwise it passes a not-ready message with the callback to e_2.o, if a callback is set.
     */
    override fun show(activity: Activity) {
        interstitial
            ?.takeIf { it.isReady }
            ?.apply {
                show()
                callback?.onShowStarted()
            }
            ?: run {
                callback?.let { e_2.o(1, "Inmobi not ready to show interstitial ad.", it) }
                return
            }
    }


}
