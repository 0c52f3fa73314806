/*
 * Supplies the banner hook for the Vungle mediation base class, with the load callback and
 * delegate passed through unchanged; its one override starts loading the banner view it is given.
 */
package adapter.vungle

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.vungle.ads.VungleBannerView
import vungledelegate.AdapterDelegate
import vunglebase.BaseBannerAdapter

class VungleBannerAdapter(mediationLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>?, adapterWrapper: AdapterDelegate?) : BaseBannerAdapter(mediationLoadCallback, adapterWrapper) {

    override fun renderAd(bannerAdView: VungleBannerView, mediationBannerAdConfiguration: MediationBannerAdConfiguration) {
        // Passing null instead of a payload means nothing from the banner configuration reaches
        // the view; the configuration argument is not read.
        bannerAdView.load(null)
    }
}
