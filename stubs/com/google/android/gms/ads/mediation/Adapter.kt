// Stand-in for the Google Mobile Ads mediation SDK (not served): the base of a network adapter. A
// format that the adapter does not load fails at once.
package com.google.android.gms.ads.mediation

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.VersionInfo

abstract class Adapter {
    abstract fun initialize(context: Context, initializationCompleteCallback: InitializationCompleteCallback, mediationConfigurations: List<MediationConfiguration>)

    abstract fun getVersionInfo(): VersionInfo

    abstract fun getSDKVersionInfo(): VersionInfo

    open fun loadBannerAd(adConfiguration: MediationBannerAdConfiguration, callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>) =
        callback.onFailure(unsupported("banner"))

    open fun loadInterstitialAd(adConfiguration: MediationInterstitialAdConfiguration, callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>) =
        callback.onFailure(unsupported("interstitial"))

    open fun loadRewardedAd(adConfiguration: MediationRewardedAdConfiguration, callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>) =
        callback.onFailure(unsupported("rewarded"))

    private fun unsupported(format: String) = AdError(7, "${javaClass.simpleName} does not support $format ads.", "com.google.android.gms.ads")
}
