/*
 * Adapts an AdMob rewarded ad to the RewardedAd2 interface. loadAd2 only launches consent setup in
 * the app's coroutine scope. showAdSuspend stores the event handler, builds the request through
 * AdMobRequestBuilder and loads on the main thread; show later displays whatever rewardedAd holds.
 * The handler in callback is shared between showAdSuspend and show, so show reports nothing unless
 * showAdSuspend ran first.
 */
package app.ads5

import android.app.Activity
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.RewardedAd2
import ads.api.RewardedLoadParams
import ads.banner.WeakInterstitialListener
import ads.model.AdType2
import ads.model.LegislationData
import ads.payload.GooglePayloadData
import adError.AdError as AdError2
import adError.AdErrorCode
import admob.AdMobFullScreenCallback
import app.ads.dorlebex.DorlebexDataSupplier
import ads.AppServices
import com.google.android.gms.ads.rewarded.RewardedAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.h_2
import com.mbridge.msdk.config.component.base.e_2
import ads.core.AdTypeResolver
import ads.core.ScopeHolder
import ads.iba.AdmobIbaConfigurator
import ads.placement.AdapterPlacements
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdMobRewardedAdapter(
    private val appServices: AppServices,
    placements: Map<*, *>,
    adMob: Map<*, *>?,
    private val userHasIabConsent: Boolean,
) : RewardedAd2 {
    /**
     * Each lazy value is produced on first access, not at construction.
     */
    private val adapterPlacements: AdapterPlacements by lazy(DorlebexDataSupplier(26, placements))
    private val ibaConfig: GooglePayloadData by lazy(DorlebexDataSupplier(27, adMob))
    private val admobIbaConfigurator: AdmobIbaConfigurator by lazy(h_2(this, 16))

    /**
     * Cleared by destroy2 and read once per show call; show displays nothing while it is null.
     */
    var rewardedAd: RewardedAd? = null

    /**
     * Set in showAdSuspend and read by show, so the handler from the latest showAdSuspend receives
     * the show events.
     */
    private var callback: AdEventHandler? = null

    override suspend fun showAdSuspend(
        context: Activity,
        cb: AdEventHandler,
        pd: AdLoadParams,
    ) {
        callback = cb

        AdMobRequestBuilder.activityRef = WeakReference(context)

        // The hybrid id is resolved only when adapter placements are enabled; otherwise it is null
        // and getAdRequest adds no hybrid extras.
        val hybridId: String? = if (adapterPlacements.isEnabled) {
            AdTypeResolver.resolve(AdType2.REWARDED)
        } else null

        when (pd) {
            is RewardedLoadParams -> {
                // The payload's amount and multiplier end up in the scaled reward extra of the
                // request.
                val request = AdMobRequestBuilder.getAdRequest(
                    context.applicationContext,
                    userHasIabConsent,
                    admobIbaConfigurator,
                    ibaConfig,
                    placementRequestId = hybridId,
                    rewardAmount = pd.amount,
                    rewardMultiplier = pd.multiplier,
                    "Rewarded",
                )

                // The request is built on the caller's dispatcher, while loading is switched to
                // the main thread.
                withContext(Dispatchers.Main) {
                    loadRewardedAd(
                        context,
                        this@AdMobRewardedAdapter,
                        request,
                        cb
                    )
                }

            }

            else -> {
                // Any other payload type is rejected with SDK_INVALID_REQUEST, and no request is
                // built or loaded.
                cb.onError(
                    AdError2(
                        AdErrorCode.SDK_INVALID_REQUEST,
                        "Incorrect loading payload"
                    )
                )
            }
        }
    }

    /**
     * Returns before consent setup finishes, because the work is launched in the app scope. The
     * cast requires taskExecutorService to be a ScopeHolder; otherwise it throws
     * ClassCastException.
     */
    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        duringSdkInit: ResumeHandler,
        consentCallback: CallbackAction
    ) {

        (appServices.taskExecutorService as ScopeHolder).scope.launch {

            consentInit(activity, consentCallback, duringSdkInit)
        }

    }


    /**
     * Only the held ad is dropped; the stored callback is kept.
     */
    override fun destroy2() {
        rewardedAd = null
    }

    override fun show(activity: Activity) {
        // Read into a local so the null check and the calls below use the same instance.
        val ad = rewardedAd

        if (ad != null) {
            // The start is signalled before the content callback is attached and the ad is shown.
            callback?.onShowStarted()

            // Both the content callback and the listener hold the handler weakly, so a showing ad
            // does not keep it alive.
            ad.fullScreenContentCallback = AdMobFullScreenCallback(
                WeakReference(callback),
                4,
                false
            )
            ad.setImmersiveMode(true)

            ad.show(
                activity,
                WeakInterstitialListener(
                    3,
                    WeakReference(callback)
                )
            )
        } else {
            // With no ad held, the not-ready message is passed on with the handler and nothing is
            // shown; with no handler, nothing happens at all.
            callback?.let {
                e_2.o(
                    1,
                    "Admob rewarded not ready to show",
                    it
                )
            }
        }
    }

}
