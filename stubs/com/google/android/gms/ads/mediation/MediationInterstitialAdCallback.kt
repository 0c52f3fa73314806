// Stand-in for the Google Mobile Ads mediation interface (the SDK is not served): the events of an interstitial ad.
package com.google.android.gms.ads.mediation

import com.google.android.gms.ads.AdError

interface MediationInterstitialAdCallback : MediationAdCallback {
    fun onAdFailedToShow(error: AdError)
}
