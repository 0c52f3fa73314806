// Stand-in for the Google Mobile Ads mediation interface of a loaded app open ad (the SDK is not served).
package com.google.android.gms.ads.mediation

import android.content.Context

interface MediationAppOpenAd {
    fun showAd(context: Context)
}
