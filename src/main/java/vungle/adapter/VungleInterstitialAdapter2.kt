/*
 * Specializes the base Vungle interstitial adapter by leaving both hooks empty. No bid response is
 * supplied, and the AdConfig passed in is not changed.
 */
package vungle.adapter

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.vungle.ads.AdConfig
import vunglebase.BaseVungleInterstitialAdapter
import vunglesdk.VungleSdkWrapper

internal class VungleInterstitialAdapter2(
    callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
    vungleApiClient: VungleSdkWrapper,
) : BaseVungleInterstitialAdapter(callback, vungleApiClient) {

    /**
     * Returns null whatever the configuration holds.
     */
    override fun getBidResponse(mediationInterstitialAdConfiguration: MediationInterstitialAdConfiguration): String? {
        return null
    }

    /**
     * Copies nothing from the mediation configuration into config.
     */
    override fun applyAdConfig(
        config: AdConfig,
        mediationInterstitialAdConfiguration: MediationInterstitialAdConfiguration,
    ) {
    }
}
