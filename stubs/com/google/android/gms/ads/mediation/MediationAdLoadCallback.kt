// Stand-in for the Google Mobile Ads mediation interface (the SDK is not served): told the outcome of an adapter's load.
package com.google.android.gms.ads.mediation

import com.google.android.gms.ads.AdError

interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    /** Hands over the loaded ad and returns the callback that its later events go to. */
    fun onSuccess(ad: MediationAdT): MediationAdCallbackT

    fun onFailure(error: AdError)
}
