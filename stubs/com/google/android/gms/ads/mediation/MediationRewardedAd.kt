// Stand-in for the Google Mobile Ads mediation interface of a loaded rewarded ad (the SDK is not served).
package com.google.android.gms.ads.mediation

import android.content.Context

interface MediationRewardedAd {
    fun showAd(context: Context)
}
