/*
 * Specializes the base Vungle app-open adapter by leaving both hooks empty. No bid response is
 * supplied, and the AdConfig is left untouched.
 */
package vungle.adapter

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.vungle.ads.AdConfig
import vunglebase.BaseVungleAppOpenAdapter
import vunglesdk.VungleSdkWrapper

internal class VungleAppOpenAdapter(
    callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
    vungleApiClient: VungleSdkWrapper,
) : BaseVungleAppOpenAdapter(callback, vungleApiClient) {

    /**
     * Returns null whatever the configuration holds.
     */
    override fun getBidResponse(mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration): String? {
        return null
    }

    /**
     * Adds no settings from the mediation configuration to config.
     */
    override fun applyAdConfig(
        config: AdConfig,
        mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration,
    ) {
    }
}
