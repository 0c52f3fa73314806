/*
 * Loads and shows SuperAwesome interstitials, one placement per instance. showAdSuspend registers
 * a mode-0 SuperAwesomeListener under the placement id in a map shared by all instances, installs
 * a routing listener on SAInterstitialAd and starts the request for that id. show later displays
 * the ad only if SAInterstitialAd holds an SAAd for the id. loadAd2 deals only with SDK
 * initialization.
 */
package superawesome.ads

import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InitSuccess
import ads.api.RewardedAd2
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.model.LegislationData
import ads.sdk.AdapterImpl
import ads.util.ExtrasMaps
import app.ads7.initSdk
import android.app.Activity
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData
import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAInterstitialAd

/**
 * Placement data is parsed lazily. The SDK has one listener, on the class, for every placement: it
 * hands each event to the listener of the latest showAdSuspend of the event's placement.
 */
internal class InterstitialAdapter(placements: Map<*, *>) : RewardedAd2, AdapterImpl {
    private val placement: PlacementData by lazy { placements.toPlacementData() }
    private var callback: AdEventHandler? = null

    private companion object {
        /**
         * Keyed by placement id; two instances with the same id share one slot, so the later
         * registration wins.
         */
        val listeners = HashMap<Int, SAInterface>()
    }

    /**
     * Nothing is released here; this placement's entry in listeners stays until the same id
     * registers again.
     */
    override fun destroy2() {
    }

    override suspend fun showAdSuspend(
        activity: Activity,
        callback: AdEventHandler,
        adLoadParams: AdLoadParams
    ) {
        this.callback = callback
        listeners[placement.id] = SuperAwesomeListener(callback, 0)
        // The lambda reads the map when each event arrives, so an event for an id with no entry is
        // dropped.
        SAInterstitialAd.i = SAInterface { placementId, event -> listeners[placementId]?.onEvent(placementId, event) }
        SAInterstitialAd.k_2 = true
        SAInterstitialAd.b(placement.id, activity)
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        resumeCallback: ResumeHandler,
        actionListener: CallbackAction
    ) {
        // Same path as the other adapters: SDK setup on the first call, InitSuccess straight away
        // on later ones.
        if (!initialized) {
            initSdk(activity.application)
            initialized = true
            ExtrasMaps.completeInit(null, 1, null, resumeCallback)
        } else {
            resumeCallback(InitSuccess)
        }
    }

    override fun show(activity: Activity) {
        // Only an SAAd under this placement id counts as loaded; a missing entry or any other
        // value takes the error path.
        if (SAInterstitialAd.h[placement.id] is SAAd) {
            SAInterstitialAd.c(activity, placement.id)
            // Unlike the banner, onShowStarted is reported only after the show call for a loaded
            // ad.
            callback?.onShowStarted()
        } else {
            callback?.let { e_2.o(1, "Interstitial ad not available", it) }
        }
    }
}
