// Stand-in for the Google Mobile Ads mediation interface of a loaded banner ad (the SDK is not served).
package com.google.android.gms.ads.mediation

import android.view.View

interface MediationBannerAd {
    fun getView(): View
}
