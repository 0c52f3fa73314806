/*
 * Specializes the base Vungle banner adapter so that it loads the banner view without using the
 * mediation configuration.
 */
package vungle.adapter

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.vungle.ads.VungleBannerView
import vunglebase.BaseVungleBannerAdapter
import vunglesdk.VungleSdkWrapper

class VungleBannerAdapter(
    callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
    vungleApiClient: VungleSdkWrapper,
) : BaseVungleBannerAdapter(callback, vungleApiClient) {

    override fun loadAd(
        bannerAdView: VungleBannerView,
        mediationBannerAdConfiguration: MediationBannerAdConfiguration,
    ) {
        // Passes null to load, so nothing from mediationBannerAdConfiguration reaches the load
        // call.
        bannerAdView.load(null)
    }
}
