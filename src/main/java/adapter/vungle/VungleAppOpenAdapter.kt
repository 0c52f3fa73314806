/*
 * Supplies the app-open ad hooks for the Vungle mediation base class. The load callback and
 * delegate pass straight through, and each hook here leaves things as they are: no bidding token
 * is produced and the ad configuration is not changed.
 */
package adapter.vungle

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.vungle.ads.AdConfig
import vungledelegate.AdapterDelegate
import vunglebase.BaseAppOpenAdapter

class VungleAppOpenAdapter(
    appOpenAdLoadCallback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>?,
    adapterWrapper: AdapterDelegate?
) : BaseAppOpenAdapter(appOpenAdLoadCallback, adapterWrapper) {
    /**
     * Gives null for every configuration; the configuration argument is not read.
     */
    override fun getBiddingToken(mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration): String? {
        return null
    }

    override fun configureAd(
        adConfig: AdConfig?,
        mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration
    ) {

    }
}
