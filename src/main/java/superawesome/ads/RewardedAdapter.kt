/*
 * Loads and shows SuperAwesome rewarded videos, one placement per instance. showAdSuspend stores a
 * mode-1 SuperAwesomeListener and several settings on a_2, then requests the placement. show later
 * plays the ad only if a_2 holds an SAAd for that id. Unlike the interstitial there is no map by
 * placement, so only the most recently assigned listener receives events.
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
import ads.video.RewardedVideoOption
import app.ads7.initSdk
import android.app.Activity
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData
import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.sdk.publisher.a_2

internal class RewardedAdapter(placements: Map<*, *>) : RewardedAd2, AdapterImpl {
    private val placement: PlacementData by lazy { placements.toPlacementData() }
    private var callback: AdEventHandler? = null

    override fun destroy2() {
    }

    override suspend fun showAdSuspend(
        activity: Activity,
        callback: AdEventHandler,
        adLoadParams: AdLoadParams
    ) {
        this.callback = callback
        // Mode 1 is the only listener mode that forwards clicks; assigning it replaces the
        // listener set by any earlier call, whatever its placement.
        a_2.d = SuperAwesomeListener(callback,1)
        a_2.g = false
        a_2.f = RewardedVideoOption.SELECTED
        a_2.e = true
        a_2.b(placement.id,activity)
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        resumeCallback: ResumeHandler,
        actionListener: CallbackAction
    ) {
        // SDK setup runs once; afterwards resumeCallback gets InitSuccess immediately.
        if (!initialized) {
            initSdk(activity.application)
            initialized = true
            ExtrasMaps.completeInit(null, 1, null, resumeCallback)
        } else {
            resumeCallback(InitSuccess)
        }
    }

    override fun show(activity: Activity) {
        if (a_2.c[placement.id] is SAAd) {
            a_2.c(activity, placement.id)
            callback?.onShowStarted()
        } else {
            // Evaluated only; the resulting text is not used
            (a_2.c[placement.id] is SAAd).toString()
            // A missing or non-SAAd entry reports an error through the callback instead of
            // showing.
            callback?.let { e_2.o(1, "Rewarded ad not available", it) }
        }
    }
}
