/*
 * Supplies the interstitial ad hooks for the Vungle mediation base class. The load callback, whose
 * callback type is nullable here, and the delegate pass straight through. No bidding token is
 * produced, and the ad configuration is not changed before loading.
 */
package adapter.vungle

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.vungle.ads.AdConfig
import vungledelegate.AdapterDelegate
import vunglebase.BaseInterstitialAdapter

class VungleInterstitialAdapter2(
    interstitialAdLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback?>?,
    adapterWrapper: AdapterDelegate?
) :
    BaseInterstitialAdapter(interstitialAdLoadCallback, adapterWrapper) {
    /**
     * Gives null for every configuration; the configuration argument is not read.
     */
    override fun getBiddingToken(mediationInterstitialAdConfiguration: MediationInterstitialAdConfiguration): String? {
        return null
    }

    /**
     * Empty body, so adConfig keeps whatever values it already had.
     */
    override fun configureAd(
        adConfig: AdConfig?,
        mediationInterstitialAdConfiguration: MediationInterstitialAdConfiguration
    ) {

    }

}
