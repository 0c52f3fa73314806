// Stand-in for the Google Mobile Ads mediation interface (the SDK is not served): the events of a shown ad.
package com.google.android.gms.ads.mediation

interface MediationAdCallback {
    fun reportAdImpression()

    fun reportAdClicked()

    fun onAdOpened()

    fun onAdClosed()
}
