// Stand-in for the Google Mobile Ads mediation interface (the SDK is not served): the events of an app open ad.
package com.google.android.gms.ads.mediation

import com.google.android.gms.ads.AdError

interface MediationAppOpenAdCallback : MediationAdCallback {
    fun onAdFailedToShow(error: AdError)
}
