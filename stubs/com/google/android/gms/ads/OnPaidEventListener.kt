// Stand-in for the Google Mobile Ads SDK (not served): told the estimated revenue of an ad.
package com.google.android.gms.ads

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}
