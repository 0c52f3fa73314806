// Stand-in for the Google Mobile Ads mediation interface of a loaded interstitial ad (the SDK is not served).
package com.google.android.gms.ads.mediation

import android.content.Context

interface MediationInterstitialAd {
    fun showAd(context: Context)
}
