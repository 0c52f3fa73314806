// Stand-in for the Google Mobile Ads SDK (not served): where a mediation adapter hands its bid signals.
package com.google.android.gms.ads.mediation.rtb

import com.google.android.gms.ads.AdError

interface SignalCallbacks {
    fun onSuccess(signals: String)

    fun onFailure(error: AdError)
}
