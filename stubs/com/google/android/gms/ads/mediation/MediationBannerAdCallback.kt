// Stand-in for the Google Mobile Ads mediation interface (the SDK is not served): the events of a banner ad.
package com.google.android.gms.ads.mediation

interface MediationBannerAdCallback : MediationAdCallback
