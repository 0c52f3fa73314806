/*
 * Receives SuperAwesome SDK events and forwards each one to a static dispatcher on
 * AdmobTMSuperawesomeAdapter. Along with the event it passes the AdMob load callback, activity,
 * placement and adapter parameters captured when the listener was built. The kind field selects
 * the rewarded or the interstitial path, so one listener class serves both formats.
 */
package adapter.admob

import android.app.Activity

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.ixtenix.inventory.navidad.adapters.admob.tm.custom.superawesome.AdmobTMSuperawesomeAdapter

import java.io.Serializable

import kotlin.jvm.internal.L_2

import tv.superawesome.sdk.publisher.SAEvent
import tv.superawesome.sdk.publisher.SAInterface

class AdmobSuperAwesomeListener(
    val adapterParams: L_2,
    val callback: MediationAdLoadCallback<*, *>,
    val placement: Int?,
    val activity: Activity,
    val kind: Int
) : SAInterface, Serializable {
    override fun onEvent(placementId: Int, event: SAEvent?) {
        when (kind) {
            // Only kind 0 takes the rewarded path; any other value, such as 1 or -1, falls through
            // to the interstitial dispatcher.
            0 -> AdmobTMSuperawesomeAdapter.dispatchRewardedEvent(adapterParams, callback, placement, activity, placementId, event)
            else -> AdmobTMSuperawesomeAdapter.dispatchInterstitialEvent(adapterParams, callback, placement, activity, placementId, event)
        }
    }
}
