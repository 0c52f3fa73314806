// Stand-in for the Google Mobile Ads SDK's mediation init callback (the SDK isn't in the build).
package com.google.android.gms.ads.mediation

interface InitializationCompleteCallback {
    fun onInitializationSucceeded()

    fun onInitializationFailed(error: String)
}
